/*
 * A Runnable that either updates a message view or reports a billing timeout, picked by kind.
 * target is the object acted on and value carries its argument. Kinds 6 and 8 set text, and every
 * other kind takes the timeout path.
 */
package core;

import android.content.res.Resources;

import I0.PurchasesResponseListener;
import I0.f_2;
import app.params.BillingConnection;
import app.params.ResponseInfo;
import app.scene.ScoreFrameBase;
import com.google.android.gms.internal.play_billing.zzco;

import jp.ne.valrevex.android.game.trampoline.R;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

/**
 * Shows a message on the UI thread, chosen by kind; kind 9 is the billing library's query timeout.
 */
public final class PostTask implements Runnable {
	public final int kind;
	public final Object target;
	public final Object value;

	public PostTask(Object target, Object value, int kind) {
		this(target, value, kind, false);
	}

	public PostTask(Object target, Object value, int kind, boolean flag) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 6: {
				// A save or load failed: its status and the hint in value.
				SaveLoadDialogActivity activity = (SaveLoadDialogActivity) this.target;
				// The status line stays above the hint, joined by a newline.
				activity.messageView.setText(activity.statusMessage + "\n" + (String) this.value);
				return;
			}
			case 8: {
				// The score is being sent.
				ScoreFrameBase activity = (ScoreFrameBase) this.target;
				// For kind 8, value must be a Resources; the text comes from its string table.
				activity.messageView.setText(((Resources) this.value).getString(R.string.score_message_sending));
				return;
			}
			// Any kind other than 6 and 8 lands here, so target must be a BillingConnection and
			// value a PurchasesResponseListener, or the casts throw ClassCastException.
			default: {
				// Kind 9: the purchases query timed out; the listener in value hears it, with no purchases.
				BillingConnection connection = (BillingConnection) this.target;
				// Logged first with the same -3 and text that the listener is then given.
				connection.logResult(24, 9, new ResponseInfo(-3, "Timeout communicating with service."));
				((PurchasesResponseListener) this.value).onQueryPurchasesResponse(new f_2(-3, "Timeout communicating with service."), zzco.zzl());
				return;
			}
		}
	}
}
