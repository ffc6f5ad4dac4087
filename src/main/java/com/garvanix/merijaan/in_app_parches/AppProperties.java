/*
 * Starts PurchasePassportActivity from the wrapped activity with a fixed request code, so the
 * result comes back to that activity's onActivityResult tagged REQUEST_PURCHASE_PASSPORT.
 */
package com.garvanix.merijaan.in_app_parches;

import android.app.Activity;
import android.content.Intent;

public class AppProperties {
	// ShowSubcription.onActivityResult waits for this request code.
	public static final int REQUEST_PURCHASE_PASSPORT = 2012;

	private final Activity activity;

	public AppProperties(Activity activity) {
		this.activity = activity;
	}

	public void toPurchasePassportActivityForResult() {
		Intent intent = new Intent(activity, PurchasePassportActivity.class);
		activity.startActivityForResult(intent, REQUEST_PURCHASE_PASSPORT);
	}
}
