package com.garvanix.merijaan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.garvanix.merijaan.activity.LoginActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import backend.StandInServer;

/**
 * Shared steps of the job tests: the stand-in backend at the addresses the pom gives the app, its REST API as another
 * user's phone would call it, waiting, signing in.
 */
public final class AppHarness {

	public static StandInServer server;

	private AppHarness() {
	}

	/** The stand-in backend around a whole test class, as a {@code @ClassRule}; the rule runs in Robolectric's sandbox. */
	public static ExternalResource serverRule() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				startServer();
			}

			@Override
			protected void after() {
				stopServer();
			}
		};
	}

	private static void startServer() throws Exception {
		server = StandInServer.start(new File("stubs/data/backend.json"), port("merijaan.api"), port("merijaan.node"));
	}

	private static int port(String setting) {
		return URI.create(System.getProperty(setting)).getPort();
	}

	private static void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds; the app's AsyncTasks work on real threads. The clock moves on as
	 * it waits, so delayed work (Picasso's batches on its own thread) comes due.
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** Runs the user's step with the backend unreachable, until the app's requests have failed and been handled. */
	public static void offline(Runnable step) {
		server.offline = true;
		try {
			step.run();
			finishTasks();
		} finally {
			server.offline = false;
		}
	}

	/**
	 * Waits until the app's tasks have ended and runs what they left for the main thread, again while that starts more.
	 * The app's tasks run one at a time on AsyncTask's serial executor, which holds the running one until it ends.
	 */
	public static void finishTasks() {
		do {
			waitFor("the running tasks", AppHarness::tasksEnded);
			ShadowLooper.idleMainLooper();
		} while (!tasksEnded());
	}

	private static boolean tasksEnded() {
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null;
		}
	}

	/** Signs in through LoginActivity as a user types it and returns the intent of the screen it opens. */
	public static Intent signIn(String email, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_loginemail)).setText(email);
		((EditText) login.findViewById(R.id.et_loginpassword)).setText(password);
		login.findViewById(R.id.llsubmit).performClick();
		waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	public static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	// ---- the server's REST API, for state the tests start from

	/** A form POST to {@code api/<path>} with the X-API-KEY {@code key} (none if null); asserts the answer's status. */
	public static JSONObject api(String path, String key, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("merijaan.api") + "api/" + path)
				.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		if (key != null) {
			c.setRequestProperty("X-API-KEY", key);
		}
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"))
					.append('&');
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(path + ": " + answer, answer.getBoolean("status"));
			return answer;
		}
	}

	/** The X-API-KEY of a sign-in with the app's md5 of the password. */
	public static String token(String email, String password) throws Exception {
		return api("logins/app_login", null, "email", email, "password", LoginActivity.md5(password)).getString("token");
	}

	/** Marks the user paid, as the purchase screen's user_transaction does (test code only). */
	public static void pay(String key, String userId) throws Exception {
		api("users/user_transaction", key, "user_id", userId, "amount", "14.99", "transaction_id", "test-" + userId,
				"interval", "1");
	}
}
