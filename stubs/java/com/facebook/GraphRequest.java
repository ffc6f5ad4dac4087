// Stand-in for the Facebook Android SDK (com.facebook.GraphRequest): the Graph /me request answers
// with the profile held in the JSON file named by the system property merijaan.facebook.me,
// narrowed to the requested "fields", and calls back on the main thread as the SDK does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	/** The system property naming the JSON file that holds the signed-in user's /me profile. */
	public static final String ME_PROPERTY = "merijaan.facebook.me";

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphResponse response = execute();
				if (callback != null) {
					callback.onCompleted(response.getJSONObject(), response);
				}
			}
		});
	}

	private GraphResponse execute() {
		if (accessToken == null) {
			return new GraphResponse(null, "no access token");
		}
		JSONObject me;
		try {
			me = readMe();
		} catch (IOException | JSONException e) {
			return new GraphResponse(null, e.toString());
		}
		if (me == null || !me.optString("id").equals(accessToken.userId)) {
			return new GraphResponse(null, "the access token's user is not signed in");
		}
		String fields = parameters.getString("fields");
		if (fields == null) {
			return new GraphResponse(me, null);
		}
		JSONObject answer = new JSONObject();
		try {
			for (String field : fields.split(",")) {
				String name = field.trim();
				if (me.has(name)) {
					answer.put(name, me.get(name));
				}
			}
		} catch (JSONException e) {
			return new GraphResponse(null, e.toString());
		}
		return new GraphResponse(answer, null);
	}

	/**
	 * The profile in the file named by merijaan.facebook.me, or null when there is none (also read
	 * by this stand-in's LoginManager).
	 */
	public static JSONObject readMe() throws IOException, JSONException {
		String path = System.getProperty(ME_PROPERTY);
		if (path == null || !Files.isRegularFile(Paths.get(path))) {
			return null;
		}
		return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}
}
