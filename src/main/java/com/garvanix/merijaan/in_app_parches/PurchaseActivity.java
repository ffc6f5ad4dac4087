/*
 * Subclasses must supply the two setup hooks and may override the two purchase hooks, whose
 * defaults here only log. The billing helper is created and its setup started in onCreate, so
 * purchaseItem and onActivityResult depend on onCreate having run first. The activity is both the
 * setup listener and the purchase listener, so every outcome passes through its own methods.
 */
package com.garvanix.merijaan.in_app_parches;

import android.content.Intent;
import android.os.Bundle;

import com.garvanix.merijaan.tag.util.IabHelper;
import com.garvanix.merijaan.tag.util.IabResult;
import com.garvanix.merijaan.tag.util.Purchase;

/**
 * Sets up in-app billing when created, then reports through dealWithIabSetupSuccess/Failure.
 * purchaseItem starts the store's purchase flow; its answer comes back through onActivityResult
 * to dealWithPurchaseSuccess or dealWithPurchaseFailed.
 */
public abstract class PurchaseActivity extends BlundellActivity implements
		IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener {
	/**
	 * Given to the purchase flow as its request code, so the helper can pick out the store's
	 * answer in onActivityResult.
	 */
	private static final int PURCHASE_REQUEST = 10001;

	private IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new IabHelper();
		billingHelper.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			Log.d("In-app Billing set up " + result);
			dealWithIabSetupSuccess();
		} else {
			Log.d("Problem setting up In-app Billing: " + result);
			dealWithIabSetupFailure();
		}
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	protected void purchaseItem(String sku) {
		billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST, this);
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (result.isFailure()) {
			dealWithPurchaseFailed(result);
		} else {
			dealWithPurchaseSuccess(result, info);
		}
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		Log.d("Error purchasing: " + result);
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		Log.d("Item purchased: " + result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the helper returns false, the result goes on to the superclass, so other request
		// codes still reach normal handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
