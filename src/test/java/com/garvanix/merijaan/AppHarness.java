package com.garvanix.merijaan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvanix.merijaan.activity.LoginActivity;
import com.garvanix.merijaan.activity.R;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** Shared steps of the job tests: the stand-in backend at the addresses the pom gives the app, waiting, signing in. */
public final class AppHarness {

	public static StandInServer server;

	private AppHarness() {
	}

	public static void startServer() throws Exception {
		server = StandInServer.start(new File("stubs/data/backend.json"), port("merijaan.api"), port("merijaan.node"));
	}

	private static int port(String setting) {
		return URI.create(System.getProperty(setting)).getPort();
	}

	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; the app's AsyncTasks work on real threads. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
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

	/** Signs in through LoginActivity as a user types it and returns the intent of the screen it opens. */
	public static Intent signIn(String email, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_loginemail)).setText(email);
		((EditText) login.findViewById(R.id.et_loginpassword)).setText(password);
		login.findViewById(R.id.llsubmit).performClick();
		waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}
}
