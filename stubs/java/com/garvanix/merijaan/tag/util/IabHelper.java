// Stand-in for the in-app billing helper (Google Play In-app Billing sample helper): a plain
// billing stand-in with no store behind it. Setup always works; every purchase ends as not
// purchased, unless a test sets testPaid.
package com.garvanix.merijaan.tag.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_NOT_PURCHASED = 1;
	private static final String EXTRA_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	/**
	 * Set only by tests: true makes every purchase succeed with a new order id and the asked
	 * sku. Nothing in the app or its start driver sets it, so the app always stays unpaid.
	 */
	public static boolean testPaid = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnIabPurchaseFinishedListener purchaseListener;
	private int purchaseRequestCode;

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * Stands in for the store's purchase screen: its answer (paid only when testPaid is set)
	 * comes back later on the main thread through handleActivityResult, as the screen's
	 * activity result would.
	 */
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener) {
		purchaseListener = listener;
		purchaseRequestCode = requestCode;
		final Intent data = new Intent();
		final int resultCode;
		if (testPaid) {
			data.putExtra(EXTRA_PURCHASE_DATA, Purchase.toJson("order." + System.currentTimeMillis(), sku));
			resultCode = Activity.RESULT_OK;
		} else {
			resultCode = Activity.RESULT_CANCELED;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				handleActivityResult(requestCode, resultCode, data);
			}
		});
	}

	/** Returns false for results that are not the answer to a pending purchase. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String purchaseData = data == null ? null : data.getStringExtra(EXTRA_PURCHASE_DATA);
		if (resultCode == Activity.RESULT_OK && purchaseData != null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_NOT_PURCHASED, "Item not purchased"), null);
		}
		return true;
	}
}
