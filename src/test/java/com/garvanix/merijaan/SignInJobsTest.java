/*
 * Drives the app's start and sign-in flows end to end under Robolectric: each test builds real
 * activities and services, clicks their views, then checks both the app's own state (MyApplication
 * getters, DbAdapter) and the records held by the server reached through
 * AppHarness.server.store(). Facebook and LinkedIn profiles reach the app as JSON files whose
 * paths go into the system properties merijaan.facebook.me and merijaan.linkedin.me, and every
 * Geocoder lookup returns whatever PhoneGeocoder.found holds. Shared helpers link the steps:
 * facebookSignIn taps the launcher's button and returns the intent it starts, next discards
 * started intents until one of the wanted screen, and dialogWith finds a showing dialog by its
 * text. Because the server is a class rule, server records changed by one test stay changed for
 * later tests unless the test puts them back.
 */
package com.garvanix.merijaan;

import static com.garvanix.merijaan.AppHarness.api;
import static com.garvanix.merijaan.AppHarness.token;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvanix.merijaan.activity.GCMIntentService;
import com.garvanix.merijaan.activity.LinkedinSingInActivity;
import com.garvanix.merijaan.activity.LoadingFragmentActivity;
import com.garvanix.merijaan.activity.LoginActivity;
import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.activity.NotificationService;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.MyApplication;
import com.garvanix.merijaan.fragment.FragmentLoadingThirdScreen;
import com.garvanix.merijaan.linkedin.LinkedinDialog;
import com.garvanix.merijaan.model.Chat;

import database.DbAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start and sign-in jobs J1–J8, from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInJobsTest.PhoneGeocoder.class)
public class SignInJobsTest {

	/** The phone's geocoder: answers with the address the test gives it. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		/**
		 * Static so that the shadow instance Robolectric creates reads what the test wrote; it
		 * starts empty, so a lookup finds no address unless a test sets this.
		 */
		static List<Address> found = Collections.emptyList();

		/**
		 * Replaces getFromLocation for every Geocoder under this runner, because the class-level
		 * Config lists this shadow; the coordinates and maxResults are ignored, so any position
		 * gives the same list.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return found;
		}
	}

	/**
	 * A new folder per test holds the profile files that facebookMe writes; it is deleted after
	 * the test, which is why setUp clears the properties that point into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MyApplication app;

	/**
	 * One server for the whole class, so passwords, dates of birth, likes and devices changed by
	 * one test are seen by the tests after it.
	 */
	@ClassRule
	public static final ExternalResource SERVER = AppHarness.serverRule();

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		DbAdapter.sInstance = null; // each test has a new database
		// Cleared so that a test without facebookMe or a LinkedIn file does not inherit paths from
		// the previous test, whose folder is gone by then.
		System.clearProperty("merijaan.facebook.me");
		System.clearProperty("merijaan.linkedin.me");
	}

	@Test
	public void j1SplashShowsLoginPageRegistersForPushAndFindsTheAddress() {
		// Both location permissions are granted first; the launcher's address lookup, asserted
		// below, is expected to read the last known location set next.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.6315);
		fix.setLongitude(77.2167);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.ENGLISH);
		address.setSubAdminArea("New Delhi");
		address.setLocality("New Delhi");
		address.setFeatureName("Connaught Place");
		address.setAdminArea("Delhi");
		address.setCountryName("India");
		// The expected address at 128 joins subAdminArea, locality, featureName, adminArea and
		// countryName with ", " in that order, which is why two fields both hold "New Delhi".
		PhoneGeocoder.found = Collections.singletonList(address);

		LoadingFragmentActivity splash = Robolectric.buildActivity(LoadingFragmentActivity.class).setup().get();
		// Runs the work posted to the main looper so the fragment, the address and the
		// registration are in place before the assertions.
		ShadowLooper.idleMainLooper();
		assertTrue(splash.getSupportFragmentManager().getFragments().get(0) instanceof FragmentLoadingThirdScreen);
		assertTrue(splash.findViewById(R.id.btnFacebookLogin).isShown());
		assertTrue(splash.findViewById(R.id.btnLogin).isShown());
		assertEquals("New Delhi, New Delhi, Connaught Place, Delhi, India", app.getSms_address());
		assertNull(dialogWith("Location is turned off"));
		// The first service the launcher started must be the GCM registration, carrying the
		// registration_id extra that the second start is expected to keep.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		String regId = registration.getStringExtra("registration_id");
		assertFalse(regId.isEmpty());

		// The next start, now without a location fix: the kept registration id is stored, the GPS prompt shows.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// A second launcher with no location fix: the app should keep the regId from the first run
		// and show the location prompt instead of an address.
		Robolectric.buildActivity(LoadingFragmentActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(regId, app.getgcmid());
		assertNotNull(dialogWith("Location is turned off"));
	}

	@Test
	public void j2FacebookSignUpAndSignInStoreTheProfile() throws Exception {
		// Thirty years and ten days back, so the birthday passed ten days ago and the age checked
		// at 154 is "30" on any run date.
		LocalDate born = LocalDate.now().minusDays(10).minusYears(30);
		// facebookMe gives gender "female" and two likes, so the server should store "F" and
		// "Music,Travel"; education comes out as type - school and work as employer - position,
		// each ending ",\n".
		facebookMe("fb-kavya", "Kavya Iyer", "kavya@example.com", born);
		// A first-time Facebook sign-up lands on the LinkedIn screen, not the main screen.
		assertEquals(LinkedinSingInActivity.class.getName(), facebookSignIn().getComponent().getClassName());
		Map<String, Object> kavya = AppHarness.server.store().user(app.getUserID());
		assertEquals("kavya@example.com", kavya.get("email"));
		assertEquals("F", kavya.get("gender"));
		assertEquals(born.toString(), kavya.get("dob"));
		assertEquals("Music,Travel", kavya.get("interests"));
		assertEquals("Kavya Iyer", app.getUserName());
		assertEquals("30", app.getAge());
		assertEquals("Graduate School - Delhi University,\n", app.getEducation());
		assertEquals("Infosys - Engineer,\n", app.getProfessions());
		assertTrue(app.getfirst_time_registration());
		assertFalse(app.getXapiKey().isEmpty());

		// Asha signs in with Facebook: her account is found by e-mail and linked to the Facebook id.
		facebookMe("fb-asha", "Asha Rao", "asha@example.com", LocalDate.of(1995, 4, 12));
		assertEquals(LinkedinSingInActivity.class.getName(), facebookSignIn().getComponent().getClassName());
		// Asha already exists as user "1" in the server data; the sign-in matches her by e-mail
		// and writes the new Facebook id into that record.
		Map<String, Object> asha = AppHarness.server.store().user("1");
		assertEquals("fb-asha", asha.get("facebook_id"));
		assertEquals("1", app.getUserID());
		assertFalse(app.getfirst_time_registration());
		assertEquals(((Map<?, ?>) asha.get("userpreferences")).get("basic_age_to"), app.getpartner_age_to());
		// The local database should then hold exactly one profile image, the server's user_image
		// for Asha.
		assertArrayEquals(new String[] { (String) asha.get("user_image") }, DbAdapter.createInstance(app).getAllProfileImages());
	}

	@Test
	public void j2FacebookProfileWithoutGenderOrPictureKeepsTheRest() throws Exception {
		LocalDate born = LocalDate.of(1992, 6, 15);
		// The trailing keys are removed from the profile, so this sign-up has no gender and no
		// picture; the other fields must still reach the server.
		facebookMe("fb-tara", "Tara Menon", "tara@example.com", born, "gender", "picture");
		assertEquals(LinkedinSingInActivity.class.getName(), facebookSignIn().getComponent().getClassName());
		Map<String, Object> tara = AppHarness.server.store().user(app.getUserID());
		// The four fields are joined into one string so a single failed assertion shows all of
		// them at once.
		assertEquals("fb-tara/" + born + "/Bengaluru/Loves long walks",
				tara.get("facebook_id") + "/" + tara.get("dob") + "/" + tara.get("location") + "/" + tara.get("bio"));
	}

	@Test
	public void j2FacebookProfileWithoutEmailIsRefused() throws Exception {
		// A null e-mail leaves the key out of the profile entirely, not present with a null value.
		facebookMe("fb-nomail", "No Mail", null, LocalDate.of(1990, 1, 1));
		LoadingFragmentActivity splash = Robolectric.buildActivity(LoadingFragmentActivity.class).setup().get();
		splash.findViewById(R.id.btnFacebookLogin).performClick();
		AppHarness.waitFor("the toast", () -> "You haven't valid email address".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal must start no screen at all.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void j3EmailLoginOpensMainAndRemembersTheUser() throws Exception {
		// Fifty years and ten days back, so the age checked at 205 is "50" whatever the run date.
		LocalDate born = LocalDate.now().minusDays(10).minusYears(50);
		String token = token("vikram@example.com", "vikram123");
		// Writes that date of birth to user 4 on the server before the app logs in, so the login
		// reads it back.
		api("profiles/profile_update", token, "user_id", "4", "dob", born.toString());
		LoadingFragmentActivity splash = Robolectric.buildActivity(LoadingFragmentActivity.class).setup().get();
		splash.findViewById(R.id.btnLogin).performClick();
		// The LoginActivity is built from the intent the launcher actually started, not a fresh
		// one.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(splash, LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.et_loginemail)).setText("vikram@example.com");
		((EditText) login.findViewById(R.id.et_loginpassword)).setText("vikram123");
		// Ticking remember-me is what makes the fresh LoginActivity at 207 open with the address,
		// the password and the box filled in.
		login.findViewById(R.id.ck_remenber).performClick();
		login.findViewById(R.id.llsubmit).performClick();
		next(login, MainActivity.class);
		assertEquals("4", app.getUserID());
		assertEquals("Vikram Singh", app.getUserName());
		assertEquals("50", app.getAge());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("vikram@example.com", ((EditText) again.findViewById(R.id.et_loginemail)).getText().toString());
		assertEquals("vikram123", ((EditText) again.findViewById(R.id.et_loginpassword)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.ck_remenber)).isChecked());
	}

	@Test
	public void j3EmailLoginRefusals() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the server offline the app gives up with "try again" right away; submit idles the
		// looper, so the toast is already there.
		AppHarness.offline(() -> submit(login, "vikram@example.com", "vikram123"));
		assertEquals("try again", ShadowToast.getTextOfLatestToast());
		submit(login, "", "secret");
		assertEquals("Please enter your email Id", ShadowToast.getTextOfLatestToast());
		// An address without @ and a domain is refused locally with a dialog, not a toast.
		submit(login, "vikram", "secret");
		assertNotNull(dialogWith("You have entered invalid email id and password combination."));
		submit(login, "vikram@example.com", "");
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		// A wrong password needs the server's answer, which comes later, so the toast is polled
		// for.
		submit(login, "vikram@example.com", "wrong");
		AppHarness.waitFor("the toast", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
		// Reset because the next expected toast has the same text as this one; without it the wait
		// would pass at once on the old toast.
		ShadowToast.reset();
		submit(login, "Vikram@Example.in", "secret"); // a valid address: capitals, a two-letter suffix
		AppHarness.waitFor("the toast", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
		// A date of birth that the server holds incomplete fails the login, not the app.
		String dob = (String) AppHarness.server.store().user("4").get("dob");
		String token = token("vikram@example.com", "vikram123");
		// "1990-05" lacks a day; the login should end with "try again" and open no screen.
		api("profiles/profile_update", token, "user_id", "4", "dob", "1990-05");
		ShadowToast.reset();
		submit(login, "vikram@example.com", "vikram123");
		AppHarness.waitFor("the toast", () -> "try again".equals(ShadowToast.getTextOfLatestToast()));
		api("profiles/profile_update", token, "user_id", "4", "dob", dob);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void j4ForgotPassword() {
		// Kept so the final assertion can prove that the successful request replaced user 3's
		// password.
		Object oldPassword = AppHarness.server.store().user("3").get("password");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// "priya@" fails the local check, so the error goes on the dialog's field and no request
		// is made.
		EditText mail = forgot(login, "priya@");
		assertEquals("Enter Valid Email Id", mail.getError().toString());
		// Offline gives the same "Invalid email address" toast as an unknown address, hence the
		// reset before the unknown-address case is checked.
		AppHarness.offline(() -> forgot(login, "priya@example.com"));
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		forgot(login, "nobody@example.com");
		AppHarness.waitFor("the toast", () -> "Invalid email address".equals(ShadowToast.getTextOfLatestToast()));
		forgot(login, "priya@example.com");
		AppHarness.waitFor("the success dialog", () -> dialogWith("A temporary password has been sent to priya@example.com") != null);
		assertNotEquals(oldPassword, AppHarness.server.store().user("3").get("password"));
	}

	@Test
	public void j5LinkedInConnectAfterFacebookSignUp() throws Exception {
		facebookMe("fb-meera", "Meera Das", "meera@example.com", LocalDate.of(1994, 3, 21));
		// The LinkedIn profile's first and last names are expected to become the server name
		// "Meera Das Gupta" at 278.
		File linkedIn = folder.newFile("linkedin.json");
		Files.write(linkedIn.toPath(), new JSONObject().put("id", "li-meera").put("firstName", "Meera")
				.put("lastName", "Das Gupta").put("headline", "Engineer").toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("merijaan.linkedin.me", linkedIn.getPath());
		LinkedinSingInActivity screen = Robolectric.buildActivity(LinkedinSingInActivity.class, facebookSignIn()).setup().get();
		assertNotNull(dialogWith("Your profile is incomplete"));
		// Accepting the privacy dialog clears the first-time flag and should bring up the e-mail
		// notice checked next.
		dialogWith("By continuing you agree to our privacy policy").findViewById(R.id.llYesLebel).performClick();
		assertFalse(app.getfirst_time_registration());
		assertNotNull(dialogWith("sent to your email address meera@example.com"));

		screen.findViewById(R.id.btnLinkedinSingin).performClick();
		assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
		// The test plays the browser: the authorisation page's answer is the callback URL.
		Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LinkedinDialog).findFirst().get();
		// The WebView is taken as the first child of the dialog's content view.
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Hands the last loaded URL back to the dialog's WebViewClient as if the page had
		// navigated there.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl());
		next(screen, MainActivity.class);
		Map<String, Object> meera = AppHarness.server.store().user(app.getUserID());
		assertEquals("li-meera", meera.get("linkedin_id"));
		assertEquals("Meera Das Gupta", meera.get("name"));
		assertEquals("li-meera", app.getuserLinkedinId());
		assertTrue(app.getLoginLi());

		// Once the LinkedIn ids match, the next Facebook sign-in goes straight to the main screen.
		assertEquals(MainActivity.class.getName(), facebookSignIn().getComponent().getClassName());
	}

	@Test
	public void j5LinkedInSkipConfirmedOpensMain() throws Exception {
		facebookMe("fb-priya", "Priya Nair", "priya@example.com", LocalDate.of(1982, 11, 25));
		LinkedinSingInActivity screen = Robolectric.buildActivity(LinkedinSingInActivity.class, facebookSignIn()).setup().get();
		// Skip asks for confirmation first; only the dialog's yes opens the main screen and sets
		// the LinkedIn login flag.
		screen.findViewById(R.id.btnSkip).performClick();
		dialogWith("Skip LinkedIn sign-in?").findViewById(R.id.llYesLebel).performClick();
		next(screen, MainActivity.class);
		assertTrue(app.getLoginLi());
	}

	@Test
	public void j6PushChatMessageIsStoredAndNotified() throws Exception {
		// The text mixes ASCII and Devanagari so that the Base64 and UTF-8 round trip into the
		// chat table is tested beyond ASCII.
		String text = "Namaste, कैसे हो?";
		JSONObject payload = new JSONObject().put("type", "chat").put("sender_id", "2").put("receiver_id", "1")
				.put("message", Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT))
				.put("message_id", "901").put("alert", "Rahul sent you a message");
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", payload.toString());
		// Robolectric records started services without running them, so the push intent is
		// delivered straight to onStartCommand.
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		AppHarness.waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
		// The stored message must hold the decoded text, not the Base64 that came in.
		List<Chat> chat = DbAdapter.createInstance(app).getChatHistory("2", "1");
		assertEquals(1, chat.size());
		assertEquals(text, chat.get(0).getMessage());
		assertEquals("901", chat.get(0).getMessage_id());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Rahul sent you a message", shadowOf(shown).getContentText().toString());
		// Tapping the notification must open MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void j7NotificationBadgeShowsTheUnreadCount() throws Exception {
		// Users 2 and 4 each like user 5, so user 5's badge is expected to read " 2", with its
		// leading space.
		String[][] likers = { { "2", "rahul@example.com", "rahul123" }, { "4", "vikram@example.com", "vikram123" } };
		for (String[] liker : likers) {
			String token = token(liker[1], liker[2]);
			api("profiles/like_unlike", token, "user_id", liker[0], "liked_user_id", "5", "time_stamp", "1700000000");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHarness.signIn("neha@example.com", "neha123")).setup().get();
		Intent service;
		// Services MainActivity started are taken off in turn until the NotificationService one,
		// which is then run by hand at 327.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!NotificationService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
		TextView badge = main.findViewById(R.id.tvNotificationCount);
		AppHarness.waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
		assertEquals(" 2", badge.getText().toString());
	}

	@Test
	public void j8LogoutFromTheSettingsMenuReturnsToTheSplash() throws Exception {
		// A Facebook-only user: the e-mail login screen has never opened on this phone. Paid, so that no late
		// subscription screen is taken for the next sign-in's screen.
		AppHarness.pay(token("vikram@example.com", "vikram123"), "4");
		facebookMe("fb-vikram", "Vikram Singh", "vikram@example.com", LocalDate.of(1970, 2, 14));
		LinkedinSingInActivity screen = Robolectric.buildActivity(LinkedinSingInActivity.class, facebookSignIn()).setup().get();
		screen.findViewById(R.id.btnSkip).performClick();
		dialogWith("Skip LinkedIn sign-in?").findViewById(R.id.llYesLebel).performClick();
		// Logs out as user 4 from the MainActivity that the skip confirmation started.
		logOut(Robolectric.buildActivity(MainActivity.class, next(screen, MainActivity.class)).setup().get(), "4");

		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHarness.signIn("asha@example.com", "asha123")).setup().get();
		// Asha's sign-in leaves the Facebook login flag set, so 347 can show that logout clears
		// it.
		assertTrue(app.getLoginFb());
		logOut(main, "1");
		assertFalse(app.getLoginFb());
	}

	/** Logs out from the settings menu once the home tab has associated the device; the server lets it go. */
	private void logOut(MainActivity main, String userId) {
		// The home tab must have registered this phone with the server first; otherwise the check
		// at 358 would pass without logout doing anything.
		AppHarness.waitFor("the device associated", () -> hasDevice(userId));
		main.findViewById(R.id.ll_profile).performClick();
		// Runs the work the profile tab posted before the settings menu is tapped.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.iv_settings_menu).performClick();
		main.findViewById(R.id.ll_logout).performClick();
		next(main, LoadingFragmentActivity.class);
		assertFalse(hasDevice(userId));
	}

	private boolean hasDevice(String userId) {
		// A device counts only if both the user id and this phone's idfv match, so records from
		// other users or phones are ignored.
		return AppHarness.server.store().devices().stream()
				.anyMatch(d -> d.get("user_id").equals(userId) && d.get("IDFV").equals(app.getidfv()));
	}

	// ---- steps

	/** Writes the Facebook stand-in's /me profile; a null email leaves the key out, as do the keys left out. */
	private void facebookMe(String id, String name, String email, LocalDate birthday, String... leftOut) throws Exception {
		// The birthday is written as MM/dd/yyyy; LocalDate.of(1995, 4, 12) gives "04/12/1995".
		JSONObject me = new JSONObject().put("id", id).put("name", name).put("gender", "female")
				.put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://example.com/" + id + ".jpg")))
				.put("birthday", String.format("%02d/%02d/%d", birthday.getMonthValue(), birthday.getDayOfMonth(), birthday.getYear()))
				.put("education", new JSONArray().put(new JSONObject().put("type", "Graduate School")
						.put("year", new JSONObject().put("name", "2016")).put("school", new JSONObject().put("name", "Delhi University"))))
				.put("work", new JSONArray().put(new JSONObject().put("position", new JSONObject().put("name", "Engineer"))
						.put("employer", new JSONObject().put("name", "Infosys")).put("start_date", "2017-07-01")))
				.put("likes", new JSONObject().put("data", new JSONArray().put(new JSONObject().put("name", "Music"))
						.put(new JSONObject().put("name", "Travel"))))
				.put("location", new JSONObject().put("name", "Bengaluru")).put("hometown", new JSONObject().put("name", "Chennai"))
				.put("bio", "Loves long walks");
		if (email != null) {
			me.put("email", email);
		}
		// Keys named in leftOut are removed after the e-mail is added, so "email" could be removed
		// here too.
		for (String key : leftOut) {
			me.remove(key);
		}
		// newFile() with no name gives a unique file per call, so a test can write several
		// profiles without clashing.
		File file = folder.newFile();
		Files.write(file.toPath(), me.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("merijaan.facebook.me", file.getPath());
	}

	/** Taps the launcher's Facebook button and returns the screen the sign-in opens. */
	private Intent facebookSignIn() {
		LoadingFragmentActivity splash = Robolectric.buildActivity(LoadingFragmentActivity.class).setup().get();
		shadowOf(splash).clearNextStartedActivities(); // a signed-in launcher opens the LinkedIn screen at once
		splash.findViewById(R.id.btnFacebookLogin).performClick();
		// peek leaves the intent in place until this condition holds; the next line then takes it
		// off.
		AppHarness.waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	private static void submit(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.et_loginemail)).setText(email);
		((EditText) login.findViewById(R.id.et_loginpassword)).setText(password);
		login.findViewById(R.id.llsubmit).performClick();
		// Runs the work the click posted, so toasts and dialogs that need no server answer are
		// visible when submit returns.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the forgot-password dialog, submits the address and returns the dialog's field. */
	private static EditText forgot(LoginActivity login, String email) {
		login.findViewById(R.id.tvforgotpassword).performClick();
		// The dialog is found by its title, so it must be showing once the click returns.
		Dialog dialog = dialogWith("Forgot your password?");
		EditText field = dialog.findViewById(R.id.etforgetmail);
		field.setText(email);
		dialog.findViewById(R.id.llSUBMITLebel).performClick();
		return field;
	}

	/** Waits for the next started screen of that class, passing over others. */
	private static Intent next(Activity from, Class<?> screen) {
		// A one-element array so the lambda can store the intent it finds.
		Intent[] found = new Intent[1];
		AppHarness.waitFor(screen.getSimpleName(), () -> {
			// Each started intent is taken off as it is read, so intents for other screens before
			// the wanted one are discarded for good; the loop ends as soon as one matches.
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				// Intents with no component are passed over, not compared.
				if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The showing dialog, newest first, that has a text containing the given one. */
	private static Dialog dialogWith(String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks the list from its end, so a newer dialog with the same text wins.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			// Dismissed dialogs stay in the shown list, so only dialogs still showing count.
			if (dialogs.get(i).isShowing() && hasText(dialogs.get(i).getWindow().getDecorView(), text)) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private static boolean hasText(View view, String text) {
		// A substring match, so a short phrase finds a dialog whose text is longer.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		// The instanceof test in the loop condition lets leaf views end the loop without a cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
