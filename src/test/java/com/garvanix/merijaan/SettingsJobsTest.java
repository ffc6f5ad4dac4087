/*
 * Drives the signed-in app's settings menu end to end under Robolectric: every test signs in
 * through openSettings, taps rows with openRow, and checks the screens and, where it applies, the
 * records the harness server keeps. Two shadows and a content provider shape the phone.
 * PhoneGeocoder answers with whatever Address fix() last stored, PhoneSms records every text, and
 * PhoneBook serves fixed contact rows; phone() resets them before each test. Static state in these
 * classes and in IabHelper.testPaid outlives a test, so each must be reset or restored. Helpers
 * such as suggestions and searchGrid clear an adapter before waiting, so the wait ends only on
 * fresh data.
 */
package com.garvanix.merijaan;

import static com.garvanix.merijaan.AppHarness.app;
import static com.garvanix.merijaan.AppHarness.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.in_app_parches.PurchasePassportActivity;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;
import com.garvanix.merijaan.model.SearchListItem;
import com.garvanix.merijaan.tag.util.IabHelper;
import com.onegravity.contactpicker.core.ContactPickerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** J25–J32: the profile tab's settings menu, signed in, against the stand-in server and the phone's services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SettingsJobsTest.PhoneGeocoder.class, SettingsJobsTest.PhoneSms.class})
public class SettingsJobsTest {

	/** The phone's geocoder: answers every position with {@link #place}, or with nothing. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		/**
		 * Read on every lookup, so changing it mid-test changes the next answer at once; the
		 * refusals test sets it to null, and phone() sets it again before each test.
		 */
		static Address place;

		@Implementation
		protected static boolean isPresent() {
			// Reports the geocoder as available on this phone.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Ignores the coordinates and maxResults: any position gets the one stored place, and
			// a null place gives an empty list, meaning no address was found.
			return place == null ? new ArrayList<Address>() : Collections.singletonList(place);
		}
	}

	/** Robolectric's SmsManager on a phone with a SIM (subscription 1), keeping every text sent (number: text). */
	@Implements(SmsManager.class)
	public static class PhoneSms extends ShadowSmsManager {
		/**
		 * Static, so texts from one test would stay for the next; phone() clears it. Each entry
		 * reads as number, colon, then the full text.
		 */
		static final List<String> sent = new ArrayList<>();

		@Implementation
		protected int getSubscriptionId() {
			// A fixed subscription id of 1 makes the phone look as if it has a SIM.
			return 1;
		}

		@Implementation
		@Override
		protected void sendMultipartTextMessage(String to, String sc, ArrayList<String> parts,
				ArrayList<android.app.PendingIntent> sentIntents, ArrayList<android.app.PendingIntent> delivered) {
			// Joins the parts back into the whole message before recording it, so a long text
			// split into several parts still appears as one entry; the super call keeps
			// Robolectric's own record too.
			sent.add(to + ": " + String.join("", parts));
			super.sendMultipartTextMessage(to, sc, parts, sentIntents, delivered);
		}
	}

	/** The phone's address book: ContactsContract phone rows {contact id, name, type, number}. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Contact 1 has two rows, a home number first and then a mobile; the SMS test expects the
		 * mobile one to be texted.
		 */
		static final Object[][] ROWS = {
				{1L, "Anita Verma", Phone.TYPE_HOME, "+911123450001"},
				{1L, "Anita Verma", Phone.TYPE_MOBILE, "+919810000001"},
				{2L, "Bela Khan", Phone.TYPE_MOBILE, "+919810000002"},
				{3L, "Chitra Das", Phone.TYPE_MOBILE, "+919810000003"},
				{4L, "Dev Patel", Phone.TYPE_MOBILE, "+919810000004"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The column order of ROWS. Each requested column is looked up here by name, so a
			// projection may only name these four.
			List<String> columns = Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.TYPE, Phone.NUMBER);
			// Uri, selection, arguments and sort order are all ignored: every query returns all
			// five rows in ROWS order, with columns in the order the caller asked for.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				Object[] out = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Worked example: a projection {NUMBER, DISPLAY_NAME} maps to indexes 3 and 1,
					// so each output row holds the number and then the name.
					out[i] = row[columns.indexOf(projection[i])];
				}
				c.addRow(out);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ROW_LABELS, ROW_PANELS and the constants below run in parallel. Index n is the nth child of
	// the settings list, its title, and the id of a view that exists only while that row's panel
	// is open.
	private static final String[] ROW_LABELS = {"IN-APP PURCHASE", "PRIVACY POLICY", "BLOCK USERS",
			"LIMIT CONTACT FROM SPECIFIC AGES", "LOCATION", "CHANGE PASSWORD"};
	private static final int[] ROW_PANELS = {R.id.btnInAppPurchase, R.id.privacy_policy, R.id.lvBlockUser,
			R.id.rangebar1, R.id.btn_updateLocation, R.id.btn_save};
	private static final int PURCHASE = 0, PRIVACY = 1, BLOCK = 2, AGE = 3, LOCATION = 4, PASSWORD = 5;

	// Holds the activity of the current test. openSettings sets it and every later helper reads
	// it, so openSettings must run first.
	private MainActivity main;

	// Shared by every test in the class; phone() does not clear the records it stores.
	@ClassRule
	public static final ExternalResource SERVER = AppHarness.serverRule();

	/** The phone: the manifest's permissions granted, a network fix in New Delhi that the geocoder names, contacts. */
	@Before
	public void phone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, so the location, contacts and SMS paths
		// run without prompts.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), 4096 /* GET_PERMISSIONS */).requestedPermissions);
		// The default phone position; a test that needs another place calls fix again before
		// signing in.
		fix(28.6315, 77.2167, "Connaught Place", "New Delhi", "Central Delhi", "Delhi", "India");
		// Registers PhoneBook under the contacts authority, so ContactsContract queries reach it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// Clears texts left over from the previous test.
		PhoneSms.sent.clear();
	}

	private static void fix(double lat, double lng, String feature, String city, String district, String state,
			String country) {
		// Sets the same point both as the network provider's last known location and as the
		// geocoder's address, so the address found matches the reported fix.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address place = new Address(Locale.getDefault());
		place.setFeatureName(feature);
		place.setLocality(city);
		place.setSubAdminArea(district);
		place.setAdminArea(state);
		place.setCountryName(country);
		place.setLatitude(lat);
		place.setLongitude(lng);
		PhoneGeocoder.place = place;
	}

	// ---- the user's steps

	/** Signs in, waits for the home tab's suggestions, opens the profile tab and its right (settings) menu. */
	private MainActivity openSettings(String email, String password) {
		// Builds, starts and resumes MainActivity from the sign-in intent. The home suggestions
		// load asynchronously, and the wait keeps later taps from racing them.
		main = Robolectric.buildActivity(MainActivity.class, AppHarness.signIn(email, password)).setup().get();
		ViewPager home = main.findViewById(R.id.homeviewpager);
		AppHarness.waitFor("the home suggestions", () -> home.getAdapter() != null);
		main.findViewById(R.id.ll_profile).performClick();
		// Each idle runs the posted work, so the tab and its menu are ready before the next tap.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.iv_settings_menu).performClick();
		// The loop below drains both started-activity queues. The non-short-circuit | makes both
		// calls run on every pass, and the loop stops only when one pass finds both queues empty.
		ShadowLooper.idleMainLooper();
		// What opened before the menu (the subscription screen, for the unpaid) is not under test.
		while (shadowOf(main).getNextStartedActivity() != null | shadowOf(main).getNextStartedActivityForResult() != null) {
		}
		return main;
	}

	private LinearLayout rows() {
		// The settings list, whose nth child is row n of ROW_LABELS.
		return main.findViewById(R.id.ll_accountSettingsItem);
	}

	/** Taps a settings row and returns its panel's own view. */
	private <T extends View> T openRow(int row) {
		// Tapping an open row closes it, so a second call returns null; typePasswords relies on
		// that null to tell a closed row from an open one.
		rows().getChildAt(row).findViewById(R.id.ll_pick_templates_onclick).performClick();
		ShadowLooper.idleMainLooper();
		// Searches only inside the tapped row. The cast to T is unchecked, so it fails at the
		// caller if the id names a view of another type.
		return rows().getChildAt(row).findViewById(ROW_PANELS[row]);
	}

	private static String toast() {
		// The latest toast shown since the test began or since the last reset, or null if there
		// was none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags a RangeBar thumb from one tick to another as a finger does. */
	private static void drag(RangeBar bar, int fromTick, int toTick) throws Exception {
		// RangeBar exposes no tick coordinates, so its private left margin and bar length are read
		// by reflection.
		Method left = RangeBar.class.getDeclaredMethod("getMarginLeft"), length = RangeBar.class
				.getDeclaredMethod("getBarLength");
		left.setAccessible(true);
		length.setAccessible(true);
		// Tick n sits at x0 + n × length/99, with ticks 0 to 99 spread over the bar. On a
		// 990-pixel bar, tick 40 is 400 pixels right of x0. y is the bar's vertical middle.
		float x0 = (Float) left.invoke(bar), step = (Float) length.invoke(bar) / 99, y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up, 50 ms apart, form one finger gesture from the start tick to the
		// target tick.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 + fromTick * step, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x0 + toTick * step, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x0 + toTick * step, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Back on the home tab: waits for the suggestions asked anew and returns "count: the cards' texts". */
	private String suggestions() {
		ViewPager home = main.findViewById(R.id.homeviewpager);
		// Dropping the adapter first makes the wait end only when the tab sets a new one from the
		// fresh request.
		home.setAdapter(null);
		main.findViewById(R.id.ll_home).performClick();
		AppHarness.waitFor("the home suggestions", () -> home.getAdapter() != null);
		ShadowLooper.idleMainLooper();
		// Tests check only the count and the start of the text, for example one card whose text
		// begins with a name and a comma.
		return home.getAdapter().getCount() + ": " + texts(home);
	}

	/** On the search tab: runs the search button with no name and returns the user ids it lists. */
	private List<String> searchGrid() {
		main.findViewById(R.id.ll_search).performClick();
		ShadowLooper.idleMainLooper();
		GridView grid = main.findViewById(R.id.gv_search);
		// The tab lists users on its own when opened. Waiting for that list and then clearing it
		// keeps it from being read as the search result.
		AppHarness.waitFor("the search tab's first list", () -> grid.getAdapter() != null);
		grid.setAdapter(null);
		main.findViewById(R.id.ll_search_list).performClick();
		AppHarness.waitFor("the search grid", () -> grid.getAdapter() != null);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Ids come out in grid order, so tests compare them as ordered lists.
			ids.add(((SearchListItem) grid.getAdapter().getItem(i)).getSearch_user_id());
		}
		return ids;
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Searches depth-first, parent before children, and returns the first match in that order,
		// or null when there is none.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			// Every TextView, Buttons and EditTexts included, gives its text plus a space, and
			// other leaf views give nothing. A row with texts "A," and "B" reads "A, B ".
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	// ---- J25

	@Test
	public void settingsMenuOpensOneRowAtATime() {
		openSettings("asha@example.com", "asha123");
		// The settings list has exactly one child per label.
		assertEquals(ROW_LABELS.length, rows().getChildCount());
		for (int row = 0; row < ROW_LABELS.length; row++) {
			assertEquals(ROW_LABELS[row], ((TextView) rows().getChildAt(row).findViewById(R.id.tv_itemName)).getText());
			// Rows are opened in turn without closing the previous one, which checks that opening
			// a row closes any other.
			View panel = openRow(row);
			assertNotNull(ROW_LABELS[row], panel);
			if (row == BLOCK) {
				// The block panel loads its list asynchronously; waiting keeps that load from
				// landing while the next row is being checked.
				AppHarness.waitFor("the block list", () -> ((ListView) panel).getAdapter() != null);
			}
			for (int other = 0; other < ROW_LABELS.length; other++) {
				View r = rows().getChildAt(other);
				// An open row holds its one panel in ll_subtemp and shows the minus icon; closed
				// rows hold no panel and hide the icon.
				assertEquals(other == row ? 1 : 0, ((ViewGroup) r.findViewById(R.id.ll_subtemp)).getChildCount());
				assertEquals(other == row ? View.VISIBLE : View.INVISIBLE, r.findViewById(R.id.iv_icon_minus).getVisibility());
			}
		}
		// The last row is still open from the loop, so this tap closes it.
		openRow(PASSWORD);
		assertEquals(0, ((ViewGroup) rows().getChildAt(PASSWORD).findViewById(R.id.ll_subtemp)).getChildCount());
		// SMS ALERT and LOGOUT sit outside the expandable list.
		assertEquals("SMS ALERT", ((TextView) main.findViewById(R.id.tv_SmsAlert)).getText().toString());
		assertEquals("LOGOUT", ((TextView) main.findViewById(R.id.tv_logoutName)).getText().toString());
	}

	// ---- J26

	private static List<Map<String, String>> transactions(String userId) {
		List<Map<String, String>> out = new ArrayList<>();
		// Filters by user_id. Calling equals on the argument gives false, not an exception, for
		// records without that key.
		for (Map<String, String> t : AppHarness.server.store().transactions()) {
			if (userId.equals(t.get("user_id"))) {
				out.add(t);
			}
		}
		return out;
	}

	/** Runs the purchase screen the billing stand-in answers and hands its result back to the subscription screen. */
	private static ShowSubcription buy(ShowSubcription sub) {
		sub.findViewById(R.id.btpurchase).performClick();
		// The click must start the purchase screen for a result, and the same intent then builds
		// that screen.
		ShadowActivity.IntentForResult request = shadowOf(sub).getNextStartedActivityForResult();
		assertEquals(PurchasePassportActivity.class.getName(), request.intent.getComponent().getClassName());
		PurchasePassportActivity store = Robolectric.buildActivity(PurchasePassportActivity.class, request.intent)
				.setup().get();
		ShadowLooper.idleMainLooper();
		// The purchase screen must finish by itself after one idle, having set its result.
		assertTrue(store.isFinishing());
		// Hands that result back as onActivityResult would, which is what the subscription screen
		// acts on.
		shadowOf(sub).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		return sub;
	}

	@Test
	public void purchaseFailsUnpaidUnlessTheStoreSaysPaid() {
		openSettings("priya@example.com", "priya123");
		// The purchase row's panel is a button, and tapping it opens the subscription screen.
		openRow(PURCHASE).performClick();
		Intent screen = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowSubcription.class.getName(), screen.getComponent().getClassName());
		ShowSubcription sub = buy(Robolectric.buildActivity(ShowSubcription.class, screen).setup().get());
		// With the billing flag off, the answer counts as unpaid: a failure toast appears, the
		// screen stays open and user 3 has no transaction.
		assertEquals("Try again...Subcription Failed", toast());
		assertFalse(sub.isFinishing());
		assertTrue(transactions("3").isEmpty());

		// The flag is static, so the finally block restores it even when buy fails, and later
		// tests see unpaid again.
		IabHelper.testPaid = true;
		try {
			buy(sub);
		} finally {
			IabHelper.testPaid = false;
		}
		// Recording the payment is asynchronous, and the screen finishes once it is done.
		AppHarness.waitFor("the transaction", sub::isFinishing);
		List<Map<String, String>> paid = transactions("3");
		assertEquals(1, paid.size());
		// One record is expected, of 14.99, with the product SKU as its transaction id.
		assertEquals("14.99", paid.get(0).get("amount"));
		assertEquals(ShowSubcription.SKU, paid.get(0).get("transaction_id"));
	}

	// ---- J27

	@Test
	public void privacyPolicyShowsTheBundledPage() throws Exception {
		openSettings("asha@example.com", "asha123");
		WebView page = openRow(PRIVACY);
		// The panel is a WebView loading the bundled asset.
		assertEquals("file:///android_asset/PrivacyPolicy.html", shadowOf(page).getLastLoadedUrl());
		// Opening the asset throws IOException if the file is not bundled, so this also checks
		// that the page exists.
		main.getAssets().open("PrivacyPolicy.html").close();
	}

	// ---- J28

	/** Waits for the block list and returns its row for that user. */
	private View blockRow(ListView list, String name) {
		// Also waits until the list has rows and the activity is still alive, so an empty adapter
		// set before the load cannot pass.
		AppHarness.waitFor("the block list", () -> list.getAdapter() != null && !main.isFinishing()
				&& list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Asks the adapter for a fresh view at each position instead of reading the ListView's
			// children, so rows off screen are found too.
			View row = list.getAdapter().getView(i, null, list);
			// Rows are matched by the start of their texts, such as a name followed by a comma.
			if (texts(row).startsWith(name)) {
				return row;
			}
		}
		throw new AssertionError(name + " not in the block list");
	}

	private static int icon(View row) {
		// Compares icons by the resource id their drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_blockIcon)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the row, checks the confirm dialog's question, says Yes and waits for the reloaded list. */
	private void confirmBlock(ListView list, View row, String question, String answer) {
		// Kept to detect the reload: the wait ends once the list holds a different adapter object.
		ListAdapter before = list.getAdapter();
		row.findViewById(R.id.llmain).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) confirm.findViewById(R.id.tvTitle2)).getText().toString());
		confirm.findViewById(R.id.llYesLebel).performClick();
		AppHarness.waitFor("the reloaded block list", () -> list.getAdapter() != before);
		assertEquals(answer, toast());
	}

	@Test
	public void blockingHidesTheUserUntilUnblocked() throws Exception {
		openSettings("asha@example.com", "asha123");
		pay(app().getXapiKey(), app().getUserID());
		ListView list = openRow(BLOCK);
		View row = blockRow(list, "Rahul, ");
		// Each row shows the user's place as city, state and country joined by commas with no
		// spaces.
		assertEquals("Noida,Uttar Pradesh,India", ((TextView) row.findViewById(R.id.tv_shotmessage)).getText().toString());
		assertEquals(R.drawable.block_inactive, icon(row));

		confirmBlock(list, row, "Do you want to block \nRahul Mehta", "Blocked");
		// The server now holds exactly one block by user 1, of user 2.
		assertEquals(Collections.singletonList("2"), AppHarness.server.store().blocks("1"));
		row = blockRow(list, "Rahul, ");
		assertEquals(R.drawable.block_active, icon(row));
		// Once blocked, user 2 drops out of search and suggestions: only user 4 is listed and one
		// card remains.
		assertEquals(Collections.singletonList("4"), searchGrid());
		String cards = suggestions();
		assertTrue(cards, cards.startsWith("1: Vikram, "));

		// The list and row views from before are reused after returning to the profile tab.
		main.findViewById(R.id.ll_profile).performClick();
		ShadowLooper.idleMainLooper();
		confirmBlock(list, row, "Do you want to Unblock \nRahul Mehta", "Unblocked");
		assertTrue(AppHarness.server.store().blocks("1").isEmpty());
		assertEquals(R.drawable.block_inactive, icon(blockRow(list, "Rahul, ")));
		// Unblocking brings user 2 back, ahead of user 4.
		assertEquals(Arrays.asList("2", "4"), searchGrid());
	}

	// ---- J29

	private void assertAges(RangeBar bar, int min, int max) {
		// The bar's parent is its panel, which also holds the age labels.
		View panel = (View) bar.getParent();
		// The bar's indexes, the labels and the app's saved range must all agree, for example
		// "40/50" in each.
		assertEquals(min + "/" + max, bar.getLeftIndex() + "/" + bar.getRightIndex());
		assertEquals(min + "/" + max, ((TextView) panel.findViewById(R.id.tv_minage)).getText() + "/"
				+ ((TextView) panel.findViewById(R.id.tv_maxage)).getText());
		assertEquals(min + "/" + max, app().getrangebarMin() + "/" + app().getrangebarMax());
	}

	@Test
	public void ageLimitNarrowsTheSuggestions() throws Exception {
		openSettings("vikram@example.com", "vikram123");
		pay(app().getXapiKey(), app().getUserID());
		RangeBar bar = openRow(AGE);
		assertAges(bar, 18, 65);
		// The left thumb moves from 18 to 40 and then the right from 65 to 50, leaving a range of
		// 40 to 50.
		drag(bar, 18, 40);
		drag(bar, 65, 50);
		assertAges(bar, 40, 50);
		String cards = suggestions();
		// Only one suggestion falls inside the range.
		assertTrue(cards, cards.startsWith("1: Priya, "));
	}

	// ---- J30

	@Test
	public void locationUpdateStoresWhereThePhoneIs() {
		// Set before signing in, so the location row reads this fix instead of the default.
		fix(26.9124, 75.7873, "Hawa Mahal", "Jaipur", "Jaipur", "Rajasthan", "India");
		openSettings("neha@example.com", "neha123");
		openRow(LOCATION).performClick();
		// The update is asynchronous, and the success toast marks it done.
		AppHarness.waitFor("the location update", () -> "Location Updated successfully".equals(toast()));
		Map<String, Object> neha = AppHarness.server.store().user("5");
		// User 5's record now holds the geocoded city, state and country and the fix's
		// coordinates.
		assertEquals("Jaipur/Rajasthan/India/26.9124/75.7873", neha.get("city") + "/" + neha.get("state") + "/"
				+ neha.get("country") + "/" + neha.get("lat") + "/" + neha.get("long"));
	}

	// ---- J31

	/** Opens the password row if it is closed, types the three fields and returns its save button. */
	private View typePasswords(String old, String typed, String confirm) {
		// This button exists only while the password row is open.
		View save = rows().getChildAt(PASSWORD).findViewById(R.id.btn_save);
		// Opens the row only when it is closed, since tapping an open row would close it.
		save = save != null ? save : openRow(PASSWORD);
		View panel = (View) save.getParent();
		((EditText) panel.findViewById(R.id.et_oldpasswd)).setText(old);
		((EditText) panel.findViewById(R.id.et_newpasswd)).setText(typed);
		((EditText) panel.findViewById(R.id.et_newConfirmpasswd)).setText(confirm);
		return save;
	}

	private void changePassword(String old, String typed, String confirm) {
		View save = typePasswords(old, typed, confirm);
		// Resetting first makes the wait end on this click's toast, not on one left from an
		// earlier attempt.
		ShadowToast.reset();
		save.performClick();
		AppHarness.waitFor("the answer", () -> toast() != null);
	}

	@Test
	public void changedPasswordSignsIn() throws Exception {
		openSettings("rahul@example.com", "rahul123");
		changePassword("rahul123", "rahul456", "rahul456");
		assertEquals("Password changed", toast());
		// Signing in with the new password yields the main screen's intent.
		assertEquals(MainActivity.class.getName(), AppHarness.signIn("rahul@example.com", "rahul456").getComponent()
				.getClassName());
	}

	// ---- J32

	@Test
	public void smsAlertTextsTheAddressToPickedContacts() {
		openSettings("asha@example.com", "asha123");
		main.findViewById(R.id.llSmsAlert).performClick();
		// Tapping SMS ALERT first shows a confirmation dialog, and its positive button opens the
		// contact picker for a result.
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("SMS ALERT", shadowOf(alert).getTitle().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, request.intent).setup()
				.get();
		View screen = picker.findViewById(android.R.id.content);
		// The picker's list and button are found by type, taking the first of each in its view
		// tree.
		ListView list = find(screen, ListView.class);
		// Taps the first four list items.
		for (int i = 0; i < 4; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		find(screen, Button.class).performClick();
		// Feeds the picker's result back, after which the app texts each picked contact.
		shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The address is built from the geocoded place in this order: district, city, feature
		// name, state, country.
		String text = "'I'm going on a date, hope it goes well :) Just wanted to share my location with you for peace of"
				+ " mind. I am at Central Delhi, New Delhi, Connaught Place, Delhi, India";
		// to the mobile number, also where the contact's first number is another
		assertEquals(Arrays.asList("+919810000001: " + text, "+919810000002: " + text, "+919810000003: " + text),
				PhoneSms.sent);
		// Three numbers are texted in contact order, followed by a success toast.
		assertEquals("Successfully sent", toast());
	}

	// ---- the refusals of J29–J32

	@Test
	public void settingsRefuseWhatTheyCheckFor() throws Exception {
		openSettings("asha@example.com", "asha123");
		RangeBar bar = openRow(AGE);
		// Moves the left thumb from 18 to 30.
		drag(bar, 18, 30);
		assertAges(bar, 30, 65);
		drag(bar, 0, 0); // a tap below 18 pulls the left thumb there
		assertAges(bar, 18, 65);
		// Dragging the right thumb down to the left thumb's tick stops it one tick above, leaving
		// 18 to 19.
		drag(bar, 65, 18);
		assertAges(bar, 18, 19);

		// A missing field, a mismatch and a wrong old password each produce their own toast.
		changePassword("", "asha456", "asha456");
		assertEquals("Please enter your old password!", toast());
		changePassword("asha123", "", "asha456");
		assertEquals("Please enter your newpassword!", toast());
		changePassword("asha123", "asha456", "");
		assertEquals("Please enter your  comfirmpasswd!", toast());
		changePassword("asha123", "asha456", "asha789");
		assertEquals("your New Password and comfirm Password doesn't match", toast());
		changePassword("asha000", "asha456", "asha456");
		assertEquals("Old password is incorrect", toast());

		// With no place, the geocoder returns an empty list: the update is refused and user 1
		// keeps the city it had.
		PhoneGeocoder.place = null;
		openRow(LOCATION).performClick();
		assertEquals("Unable to find your address, please try again", toast());
		assertEquals("New Delhi", AppHarness.server.store().user("1").get("city"));

		main.findViewById(R.id.llSmsAlert).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancelling the picker gives a failure toast, and no text is sent.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("Sending Failed", toast());
		assertTrue(PhoneSms.sent.isEmpty());
	}

	// ---- a lost connection in J28, J30, J31 and the logout

	@Test
	public void settingsOutliveALostConnection() throws Exception {
		openSettings("asha@example.com", "asha123");
		ListView list = openRow(BLOCK);
		View row = blockRow(list, "Rahul, ");
		// The block tap and the Yes run while the server is unreachable, and the store keeps no
		// block afterwards.
		AppHarness.offline(() -> {
			row.findViewById(R.id.llmain).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.llYesLebel).performClick();
		});
		assertTrue(AppHarness.server.store().blocks("1").isEmpty());
		// The row is still open, so this tap closes it; the next, offline, reopens it and reloads
		// the list.
		openRow(BLOCK); // closed
		AppHarness.offline(() -> openRow(BLOCK));
		AppHarness.offline(() -> openRow(LOCATION).performClick());
		ShadowToast.reset();
		AppHarness.offline(() -> typePasswords("asha123", "asha456", "asha456").performClick());
		// Because the toast was reset above, null here means the offline password save showed no
		// toast.
		assertNull(toast());
		AppHarness.offline(() -> main.findViewById(R.id.ll_logout).performClick());
		// Logging out offline starts no screen and leaves the activity running.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}
}
