package com.garvanix.merijaan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.application.MyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppHarness.startServer();
	}

	@AfterClass
	public static void stopServer() {
		AppHarness.stopServer();
	}

	@Test
	public void emailLoginReachesMainWithStoredProfile() {
		Intent next = AppHarness.signIn("asha@example.com", "asha123");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals("1", app.getUserID());
		assertEquals("asha@example.com", app.getEmail());
		assertEquals(AppHarness.server.store().user("1").get("name"), app.getUserName());
	}
}
