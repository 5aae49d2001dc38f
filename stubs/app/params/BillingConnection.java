// Stand-in for Play Billing (not available here): the client as the library's own code sees it:
// ready state, main-looper handler, background executor and the product query. Products come from
// the list below (an id not in it is left out, as Play leaves out unknown ids); owned purchases are
// never reported. Answers come on the main looper after a short delay, as from the Play service.
package app.params;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import I0.f_2;
import I0.i_2;

public abstract class BillingConnection {
    /** The products on sale: id, title ("Name (App)") and price. */
    private static final String[][] PRODUCTS = {{"donation_1", "Donation 1 (Trampoline)", "$0.99"},
            {"donation_2", "Donation 2 (Trampoline)", "$1.99"}, {"donation_3", "Donation 3 (Trampoline)", "$2.99"},
            {"donation_4", "Donation 4 (Trampoline)", "$4.99"}, {"donation_5", "Donation 5 (Trampoline)", "$9.99"},
            {"donation_6", "Donation 6 (Trampoline)", "$19.99"}};
    /** How long an answer takes, in milliseconds. */
    private static final long ANSWER_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private volatile boolean ready;

    public boolean isReady() {
        return this.ready;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public synchronized ExecutorService getExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        return this.executor;
    }

    protected void post(Runnable runnable) {
        this.handler.postDelayed(runnable, ANSWER_MILLIS);
    }

    /** Answers with the products of the requested ids that are on sale, in the order asked. */
    public void queryProductDetails(ProductQuery query, final Defaults listener) {
        final f_2 result;
        final List<i_2> products = new ArrayList<>();
        if (!isReady()) {
            result = new f_2(-1, "Service disconnected.");
        } else {
            // The product type of each entry is never checked here, while Play Billing requires
            // every product in one query to have the same type.
            for (int i = 0; i < query.products.size(); i++) {
                ProductEntry entry = (ProductEntry) query.products.get(i);
                for (String[] product : PRODUCTS) {
                    if (product[0].equals(entry.productId)) {
                        products.add(new i_2(product[0], product[1], "A one-time donation.", product[2]));
                    }
                }
            }
            result = new f_2(0, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, products);
            }
        });
    }

    public void logResult(int reason, int operation, ResponseInfo result) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + result);
    }

    public ResponseInfo errorResult() {
        return isReady() ? new ResponseInfo(6, "An internal error occurred.") : BillingResponses.NOT_READY;
    }

    /** Runs task on executor with a timeout (the restore path, never reached here): null, refused. */
    public static Future runAsync(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler, Executor executor) {
        return null;
    }
}
