/*
 * Keeps a stack of back-press callbacks with a fallback Runnable and, on API 33 and later, a
 * platform back callback that setBackCallbackEnabled registers on dispatcher. The same untyped
 * fields also serve billing: queryProducts and queryPurchases cast list to BillingConnection, and
 * startConnection is gated by list and the registered flag. Which role list plays depends on what
 * was stored there, so the back and billing calls each need matching contents.
 */
package app.reader;

import android.os.Build;
import android.text.TextUtils;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import app.params.BillingConnection;
import app.params.BillingResponses;
import app.params.Defaults;
import app.params.ProductEntry;
import app.params.ProductQuery;
import app.params.PurchaseQueryTask;
import app.params.ResponseInfo;

import cache.ImageCache;
import core.PostTask;
import shared.AppResources;
import util.TaskStack;

import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;

public final class BillingBackHandler {
    /**
     * Cast to OnBackInvokedDispatcher by setBackCallbackEnabled and passed as the argument in
     * startConnection; not assigned in this class.
     */
    public Object dispatcher;
    /**
     * Holds the platform back callback built by the constructor, or null below API 33; the billing
     * methods cast it to BillingConnection instead.
     */
    public Object list;
    public Object managerAdapter;
    /**
     * Tracks registration so the callback is never registered or unregistered twice; it also
     * blocks startConnection.
     */
    public boolean registered;
    public Object stack;

    public BillingBackHandler() {
    }

    /**
     * Below API 33 list stays null, so setBackCallbackEnabled does nothing on those versions.
     */
    public BillingBackHandler(Runnable runnable) {
        this.managerAdapter = runnable;
        this.stack = new TaskStack();
        if (Build.VERSION.SDK_INT >= 33) {
            if (Build.VERSION.SDK_INT >= 34) {
                this.list = OnBackPressedDispatcher.Api34Impl.INSTANCE.createOnBackAnimationCallback(new androidx.activity.m(BillingBackHandler.this, 0), new androidx.activity.m(BillingBackHandler.this, 1), new androidx.activity.n_2(BillingBackHandler.this, 0), new androidx.activity.n_2(BillingBackHandler.this, 1));
            } else {
                this.list = OnBackPressedDispatcher.Api33Impl.INSTANCE.createOnBackInvokedCallback(new androidx.activity.n_2(BillingBackHandler.this, 2));
            }
        }
    }

    /**
     * Builds one inapp product per id and sends a single details query, passing defaults as the
     * second argument; an empty list returns at once, and a null id throws.
     */
    public void queryProducts(Defaults defaults, ArrayList arrayList) {
        if (arrayList.size() != 0) {
            ArrayList products = new ArrayList();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                AppResources appResources = new AppResources(10, false);
                appResources.productId = str;
                appResources.productType = "inapp";
                Object obj = appResources.productId;
                if (obj == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                products.add(new ProductEntry(appResources));
            }
            ProductQuery query = new ProductQuery();
            if (products.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            // Counts distinct product types, ignoring play_pass_subs; more than one remaining type
            // throws.
            HashSet hashSet = new HashSet();
            Iterator it2 = products.iterator();
            while (it2.hasNext()) {
                ProductEntry product = (ProductEntry) it2.next();
                if (!"play_pass_subs".equals(product.productType)) {
                    hashSet.add(product.productType);
                }
            }
            if (hashSet.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            } else if ((query.products = zzco.zzk(products)) != null) {
                ProductQuery params = new ProductQuery();
                params.products = query.products;
                ((BillingConnection) this.list).queryProductDetails(params, defaults);
            } else {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
        }
    }

    /**
     * Walks stack from its end for the first enabled callback; when none is found, runs
     * managerAdapter if it was set.
     */
    public void onBackPressed() {
        Object obj;
        ListIterator listIterator = ((TaskStack) this.stack).listIterator(((TaskStack) this.stack).size);
        while (true) {
            if (!listIterator.hasPrevious()) {
                obj = null;
                break;
            }
            obj = listIterator.previous();
            if (((OnBackPressedCallback) obj).isEnabled) {
                break;
            }
        }
        OnBackPressedCallback callback = (OnBackPressedCallback) obj;
        if (callback != null) {
            callback.b.o();
            throw null;
        }
        Runnable runnable = (Runnable) this.managerAdapter;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Registers at priority 0 or unregisters, but only when dispatcher and the callback both exist
     * and the request changes the registered state, so repeated calls with the same value do
     * nothing.
     */
    public void setBackCallbackEnabled(boolean enabled) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = (OnBackInvokedDispatcher) this.dispatcher;
        OnBackInvokedCallback onBackInvokedCallback = (OnBackInvokedCallback) this.list;
        if (onBackInvokedDispatcher != null && onBackInvokedCallback != null) {
            OnBackPressedDispatcher.Api33Impl api = OnBackPressedDispatcher.Api33Impl.INSTANCE;
            if (enabled && !this.registered) {
                api.registerOnBackInvokedCallback(onBackInvokedDispatcher, 0, onBackInvokedCallback);
                this.registered = true;
            } else if (!enabled && this.registered) {
                api.unregisterOnBackInvokedCallback(onBackInvokedDispatcher, onBackInvokedCallback);
                this.registered = false;
            }
        }
    }

    /**
     * Starts an in-app purchase query on a background task with a 30 second timeout; each failure
     * is reported through logResult with 9 as the second argument.
     */
    public void queryPurchases() {
        BillingConnection billingConnection = (BillingConnection) this.list;
        if (billingConnection != null) {
            ImageCache imageCache = new ImageCache(5);
            int code;
            ResponseInfo result;
            // Not connected: logs code 2 with NOT_READY and never starts the query.
            if (!billingConnection.isReady()) {
                code = 2;
                result = BillingResponses.NOT_READY;
                billingConnection.logResult(code, 9, result);
            } else if (!TextUtils.isEmpty("inapp")) {
                // A non-null return ends the method here; null logs code 25 with errorResult().
                if (BillingConnection.runAsync(new PurchaseQueryTask(billingConnection, imageCache), 30000L, new PostTask(billingConnection, imageCache, 9, false), billingConnection.getHandler(), billingConnection.getExecutor()) != null) {
                    return;
                }
                billingConnection.logResult(25, 9, billingConnection.errorResult());
            } else {
                zze.zzl("BillingClient", "Please provide a valid product type.");
                code = 50;
                result = BillingResponses.INVALID_PRODUCT_TYPE;
                billingConnection.logResult(code, 9, result);
            }
            // Reached only after one of the logResult calls, never after a successful schedule.
            zzco.zzl();
        }
    }

    // Connects the billing client held in list, unless it is connected already.
    public void startConnection() {
        // registered is shared with setBackCallbackEnabled, so nothing happens while the back
        // callback is registered.
        if (!this.registered && this.list != null) {
            ((I0.c_2) this.list).f(this.dispatcher);
        }
    }
}
