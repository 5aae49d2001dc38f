/*
 * Sends one request on AsyncTask's background thread and returns the client's string reply:
 * formParams goes as a form request when set, otherwise source is sent as text.
 */
package app.reader;

import android.net.Uri;
import android.os.AsyncTask;
import common.FormParams;

public final class PageLoadTask extends AsyncTask<Uri.Builder, Void, String> {
	public BackgroundTintHelper client;
	public FormParams formParams;

	public String source;

	public PageLoadTask() {
	}

	@Override
	public final String doInBackground(Uri.Builder... builders) {
		if (this.formParams != null) {
			return this.client.sendFormRequest(this.formParams);
		} else {
			return this.client.sendText(source);
		}
	}
}
