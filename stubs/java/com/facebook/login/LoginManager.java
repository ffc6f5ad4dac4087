// Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager): signs in the profile held
// in the JSON file named by the system property merijaan.facebook.me (no file: the user cancelled).
// The result reaches the registered callback on the main thread, as the SDK delivers it.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.Collection;
import java.util.UUID;

import org.json.JSONObject;

public class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/** The result is posted, so a callback registered right after this call receives it. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				JSONObject me;
				try {
					me = GraphRequest.readMe();
				} catch (Exception e) {
					callback.onError(new FacebookException("cannot read the profile: " + e));
					return;
				}
				if (me == null) {
					callback.onCancel();
					return;
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), me.optString("id"));
				callback.onSuccess(new LoginResult(token));
			}
		});
	}
}
