// Stand-in for the in-app billing helper's purchase record (Google Play In-app Billing sample
// helper): the order id and product id of a completed purchase, kept as the store's JSON.
package com.garvanix.merijaan.tag.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;

	Purchase(String originalJson) {
		this.originalJson = originalJson;
	}

	static String toJson(String orderId, String sku) {
		try {
			return new JSONObject().put("orderId", orderId).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ShowSubcription wraps this text in braces and reads PurchaseInfo.productId from it.
	@Override
	public String toString() {
		return "\"PurchaseInfo\":" + originalJson;
	}
}
