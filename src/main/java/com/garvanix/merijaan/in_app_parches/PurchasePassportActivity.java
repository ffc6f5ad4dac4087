/*
 * Starts a purchase of the ShowSubcription SKU as soon as billing setup succeeds, and finishes
 * with the outcome for its caller. On success it stores the result and purchase as text in
 * ShowSubcription's static fields and returns RESULT_OK. Any other outcome returns
 * RESULT_CANCELED.
 */
package com.garvanix.merijaan.in_app_parches;

import android.os.Bundle;

import com.garvanix.merijaan.tag.util.IabResult;
import com.garvanix.merijaan.tag.util.Purchase;

public class PurchasePassportActivity extends PurchaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Canceled is set first so that a setup failure or a back press also reports
		// RESULT_CANCELED unless a success overrides it.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void dealWithIabSetupFailure() {
		finish();
	}

	@Override
	protected void dealWithIabSetupSuccess() {
		purchaseItem(ShowSubcription.SKU);
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result,
			Purchase info) {
		super.dealWithPurchaseSuccess(result, info);
		
		// ShowSubcription.onActivityResult reads info back and parses it as JSON.
		ShowSubcription.result1 = ""+result;
		ShowSubcription.info = ""+info;
		setResult(RESULT_OK);
			finish();	
		
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		super.dealWithPurchaseFailed(result);
		
		
		setResult(RESULT_CANCELED);
		finish();
	}
}
