/*
 * A Runnable that queries the details of one SKU through a BillingBackHandler. The FormParams
 * listener then starts the purchase of the first product returned, or reports the failure to the
 * store.
 */
package tasks;

import java.util.ArrayList;

import app.reader.BillingBackHandler;
import common.FormParams;

/**
 * Queries the one product that was tapped; the listener then launches its purchase.
 */
public final class TypedArrayWrapper implements Runnable {
	public final BillingBackHandler handler;
	public final String sku;
	public final FormParams listener;

	public TypedArrayWrapper(BillingBackHandler handler, String sku, FormParams listener) {
		this.handler = handler;
		this.sku = sku;
		this.listener = listener;
	}

	@Override
	public final void run() {
		final ArrayList skuList = new ArrayList();
		skuList.add(this.sku);
		this.handler.queryProducts(this.listener, skuList);
	}
}
