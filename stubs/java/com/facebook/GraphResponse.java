// Stand-in for the Facebook Android SDK (com.facebook.GraphResponse): the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject object;
	private final String error;

	GraphResponse(JSONObject object, String error) {
		this.object = object;
		this.error = error;
	}

	public JSONObject getJSONObject() {
		return object;
	}

	@Override
	public String toString() {
		return "{Response: graphObject: " + object + ", error: " + error + "}";
	}
}
