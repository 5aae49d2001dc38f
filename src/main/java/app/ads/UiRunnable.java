/*
 * Packs many unrelated one-shot UI jobs into a single Runnable. The constructor stores a target
 * object and a kind, and run() casts the target to the type that kind expects and performs that
 * job. Kinds 0 to 12 each have their own case, and every other kind falls to the TextInputLayout
 * case. A target of the wrong type fails with ClassCastException only when run() executes, not at
 * construction. Jobs include starting Mobile Ads, showing the soft keyboard, loading emoji font
 * metadata from a font request, dispatching process pause and stop events, and settling a side
 * sheet.
 */
package app.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.activity.ComponentActivity;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.RadialViewGroup;

import app.actions.ActionRunnable;
import app.checks.NullChecks;
import app.compat.TypefaceFactory;
import app.drag.DragHelper;
import app.emoji.EmojiMetadata;
import app.fonts.FontEntry;
import app.loader.LoaderCallback;
import app.queue.TaskQueue;
import app.sheet.SettleRunnable;
import app.textfield.DropdownDelegate;
import app.textfield.IconDelegate;
import app.trace.TraceSupport;
import app.work.WorkController;

import java.nio.MappedByteBuffer;

import jp.ne.valrevex.android.game.trampoline.MainActivity;

public final class UiRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    /**
     * Its runtime type must match what run() expects for kind.
     */
    public final Object target;

    public UiRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                // getClass() throws NullPointerException on a null target before initialization is
                // attempted.
                mainActivity.getClass();
                MobileAds.initialize(mainActivity, new InitCompleteListener());
                return;
            }
            case 1: {
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 2: {
                WorkController controller = (WorkController) this.target;
                controller.getClass();
                // The work is not done here: an ActionRunnable of kind 4 for the same controller
                // is queued on the controller's executor, which must be a TaskQueue or the cast
                // fails.
                ActionRunnable action = new ActionRunnable(controller, 4);
                ((TaskQueue) controller.executor).enqueue(action);
                return;
            }
            case 3:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 4: {
                ComponentActivity.ReportFullyDrawnExecutorImpl pending = (ComponentActivity.ReportFullyDrawnExecutorImpl) this.target;
                // The pending runnable is run and then its field is cleared, so a second run of
                // this job does nothing; if the runnable throws, l stays set.
                Runnable runnable = pending.l;
                if (runnable != null) {
                    runnable.run();
                    pending.l = null;
                    return;
                }
                return;
            }
            case 5:
                androidx.activity.k_2.a((androidx.activity.k_2) this.target);
                return;
            case 6: {
                FontRequestEmojiCompatConfig.FontRequestMetadataLoader config = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) this.target;
                // If no callback is registered, the load is skipped. The check is made while
                // holding config.mLock.
                synchronized (config.mLock) {
                    if (config.mCallback == null) {
                        return;
                    }
                }
                try {
                    // Any Throwable from here on, including a non-zero result code, a null
                    // typeface or buffer, or an exception thrown by onLoaded itself, reaches the
                    // catch block and is passed to onFailed.
                    FontEntry font = config.retrieveFontInfo();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (config.mLock) {
                        }
                    }
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        int traceLevel = TraceSupport.level;
                        // Each beginSection is paired with an endSection in a finally block, so
                        // trace sections stay balanced even when building the typeface or parsing
                        // metadata throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = config.mContext;
                        config.mFontProviderHelper.getClass();
                        FontEntry[] fonts = {font};
                        Typeface typeface = TypefaceFactory.impl.createFromFonts(context, fonts, 0);
                        // Both the typeface and the memory-mapped font file are needed; if either
                        // is null the load aborts with an exception.
                        MappedByteBuffer buffer = TypefaceCompatUtil.mmap(config.mContext, font.source);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, LoaderCallback.parseMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (config.mLock) {
                        // The callback is read again under the lock rather than relying on the
                        // check at the start, so onLoaded is called only if a callback is still
                        // registered.
                        LoaderCallback callback = config.mCallback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    // cleanUp() is called on both the success and failure paths.
                    config.cleanUp();
                } catch (Throwable th) {
                    synchronized (config.mLock) {
                        LoaderCallback callback = config.mCallback;
                        if (callback != null) {
                            callback.onFailed(th);
                        }
                    }
                    config.cleanUp();
                }
                return;
            }
            case 7: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                NullChecks.checkParameter(owner, "this$0");
                int resumedCounter = owner.resumedCounter;
                LifecycleRegistry registry = owner.registry;
                // ON_PAUSE is sent only when resumedCounter is 0. ON_STOP follows only when startedCounter
                // is also 0 and pauseSent is set, so STOP is never sent without the pause condition having
                // been met.
                if (resumedCounter == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            }
            case 8:
                ((RadialViewGroup) this.target).updateLayoutParams();
                return;
            case 9:
                ((CarouselLayoutManager) this.target).g0();
                return;
            case 10: {
                // pending is cleared at the start of each step, whether or not the settle
                // continues.
                SettleRunnable settle = (SettleRunnable) this.target;
                settle.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settle.owner;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper reports more movement, the same targetState is scheduled
                // again; once it stops, or if i is null, r is called with targetState only when h
                // equals 2.
                if (dragHelper != null && dragHelper.advance()) {
                    settle.schedule(settle.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.r(settle.targetState);
                        return;
                    }
                    return;
                }
            }
            case 11:
                ((IconDelegate) this.target).animateIcon(true);
                return;
            case 12: {
                DropdownDelegate dropdown = (DropdownDelegate) this.target;
                // The popup's current visibility drives the icon first and is then stored in
                // popupShowing.
                boolean isPopupShowing = dropdown.autoCompleteView.isPopupShowing();
                dropdown.updateIcon(isPopupShowing);
                dropdown.popupShowing = isPopupShowing;
                return;
            }
            default:
                ((TextInputLayout) this.target).n.requestLayout();
                return;
        }
    }
}
