/*
 * Drives the app's home screen through Robolectric against a local backend started once for the
 * whole class, signing users in through the login screen and checking both what the screens show
 * and what the server stored. The tests cover the suggestion pager, liking and unliking from
 * cards, the mutual-match popup, chat from a card, another user's profile with swipes between
 * users, reporting, refusals and a lost connection. The server's store outlives each test, so some
 * tests undo the likes they make, and closeScreens tears down every activity a test opened. The
 * helpers at the end find pages, dialogs, started intents and shown text.
 */
package com.garvanix.merijaan;

import static com.garvanix.merijaan.AppHarness.api;
import static com.garvanix.merijaan.AppHarness.app;
import static com.garvanix.merijaan.AppHarness.pay;
import static com.garvanix.merijaan.AppHarness.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.activity.ReportUserType;
import com.garvanix.merijaan.fragment.TabHomeFragmentTwo;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Home jobs J9–J14: suggestions, like/unlike, it's a match, chat from a card, another user's profile, report. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Fragment manager tags of the chat and home tabs, which are the tabs' full class names.
	 */
	private static final String CHAT_TAB = "com.garvanix.merijaan.fragment.TabChatFragment";
	private static final String HOME_TAB = "com.garvanix.merijaan.fragment.TabHomeFragmentTwo";
	/**
	 * Controllers of every activity opened through open(), in opening order, so closeScreens can
	 * take each one through pause, stop and destroy.
	 */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/**
	 * One server for the whole class, so data one test writes is still there for the tests after
	 * it.
	 */
	@ClassRule
	public static final ExternalResource SERVER = AppHarness.serverRule();

	/**
	 * Screens are destroyed after each test. Their running tasks finish first, so that none ends in the next test with
	 * its screen gone.
	 */
	@After
	public void closeScreens() {
		AppHarness.finishTasks();
		// Tests that call this themselves clear opened afterwards, so the same screens are not
		// torn down again at the end.
		for (ActivityController<? extends Activity> c : opened) {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void suggestionsFillThePagerForAPaidUser() throws Exception {
		String nehaDob = LocalDate.now().minusYears(28).toString(); // birthday today: the 1-based month shows 27
		// Sets user 5's birth date to exactly 28 years ago today, so her card below must show the
		// whole-year age 28.
		api("profiles/profile_update", token("neha@example.com", "neha123"), "user_id", "5", "dob", nehaDob);
		// Only a paid user gets suggestions; the refusals test shows an unpaid one being sent to
		// the subscription screen instead.
		pay(token("rahul@example.com", "rahul123"), "2");
		MainActivity main = openMain("rahul@example.com", "rahul123");
		ViewPager pager = cards(main);

		assertEquals("Rahul Mehta", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
		ImageView photo = main.findViewById(R.id.ivUserProfileTabProfilePic);
		// The header photo loads in the background, so its drawable is waited for rather than read
		// at once.
		AppHarness.waitFor("the user's photo", () -> photo.getDrawable() != null);
		assertEquals(4, pager.getAdapter().getCount()); // Asha, Priya (likely), Priya, Neha
		// Both card kinds are checked: the plain card's address and filled like icon, and the
		// likely card's name with the age computed from the store's birth date.
		View asha = card(pager, "Asha", false);
		assertEquals("New Delhi, Delhi, India", text(asha, R.id.tvsuggestUserAddress));
		assertEquals(R.drawable.like_icon_hover, imageRes(asha, R.id.ivLike));
		View likely = card(pager, "Priya", true); // Priya likes Rahul: the matching user on page 1
		assertEquals("Priya, " + age(store().user("3")), text(likely, R.id.tvLikellyuserName));
		assertEquals(R.drawable.likely_like_icon, imageRes(likely, R.id.ivLikellyuserlikebutton));
		// ViewPager keeps only pages near the current one as children, so it must move to the last
		// page before find can see it.
		pager.setCurrentItem(3);
		AppHarness.waitFor("Neha's card", () -> find(pager, "Neha", false) != null);
		assertEquals("Neha, 28", text(card(pager, "Neha", false), R.id.tvsuggestUserName));
		assertNull("complete profile, no fill-details dialog", dialogWith(R.id.llYesLebel));
		// Signing in registered this device for user 2 under the IDFV the application holds.
		assertTrue(store().devices().stream().anyMatch(d -> d.get("user_id").equals("2")
				&& d.get("IDFV").equals(app().getidfv())));

		opened.get(opened.size() - 1).recreate(); // e.g. a turn of the phone; then a tab
		main = (MainActivity) opened.get(opened.size() - 1).get();
		main.findViewById(R.id.ll_profile).performClick();
		ShadowLooper.idleMainLooper();
		// After recreation a tab click still swaps fragments, with profile shown and home hidden,
		// both found by their class-name tags.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabProfileFragmentParent.class.getName()).isVisible());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(TabHomeFragmentTwo.class.getName()).isHidden());
		// Timer threads are named Timer-n by default, so a count of exactly one means the
		// destroyed activity's home tab stopped its poll and only the recreated one's runs.
		AppHarness.waitFor("one match poll, the new home tab's", () -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("Timer-")).count() == 1);
	}

	@Test
	public void likeAndUnlikeFromACardAndFromTheLikelyCard() throws Exception {
		pay(token("neha@example.com", "neha123"), "5");
		String vikram = token("vikram@example.com", "vikram123");
		// User 4 likes user 5 through the API, which puts him on her likely card; the call with
		// time stamp 1 at the end takes this back.
		api("profiles/like_unlike", vikram, "user_id", "4", "liked_user_id", "5", "time_stamp", "0");
		MainActivity main = openMain("neha@example.com", "neha123");
		ViewPager pager = cards(main); // Rahul, Vikram (likely: he likes Neha), Vikram

		// Liking a plain card writes the like to the store, toasts Liked and switches to the
		// filled icon.
		card(pager, "Rahul", false).findViewById(R.id.ivLike).performClick();
		AppHarness.waitFor("the like stored", () -> store().likes("5").contains("2"));
		AppHarness.waitFor("the toast", () -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.like_icon_hover, imageRes(card(pager, "Rahul", false), R.id.ivLike));

		// Liking the likely card back makes the like mutual, shown by the likely_right_icon.
		card(pager, "Vikram", true).findViewById(R.id.ivLikellyuserlikebutton).performClick();
		AppHarness.waitFor("the likely card liked", () -> R.drawable.likely_right_icon
				== imageRes(card(pager, "Vikram", true), R.id.ivLikellyuserlikebutton));
		assertTrue(store().likes("5").contains("4"));
		// The cards load again without a matching user (Neha likes Vikram now): Rahul, Vikram (likely).
		Object before = pager.getAdapter();
		// Leaving for the notification tab and returning home reloads the cards; waiting for a
		// different adapter object with two pages keeps the old adapter from being read.
		main.findViewById(R.id.ll_notification).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.ll_home).performClick();
		AppHarness.waitFor("the reload", () -> pager.getAdapter() != before && pager.getAdapter().getCount() == 2);
		// Tapping the likely card again undoes the like and restores the plain likely icon.
		card(pager, "Vikram", true).findViewById(R.id.ivLikellyuserlikebutton).performClick();
		AppHarness.waitFor("the unlike stored", () -> !store().likes("5").contains("4"));
		AppHarness.waitFor("the toast", () -> "Unliked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.likely_like_icon, imageRes(card(pager, "Vikram", true), R.id.ivLikellyuserlikebutton));

		// The same toggle on the plain card removes the like made at the start of this test.
		card(pager, "Rahul", false).findViewById(R.id.ivLike).performClick();
		AppHarness.waitFor("the card unliked", () -> R.drawable.like_icon == imageRes(card(pager, "Rahul", false), R.id.ivLike));
		assertFalse(store().likes("5").contains("2"));
		api("profiles/like_unlike", vikram, "user_id", "4", "liked_user_id", "5", "time_stamp", "1");
	}

	@Test
	public void aMatchShowsOnceToEachUserAndOpensTheChat() throws Exception {
		pay(token("rahul@example.com", "rahul123"), "2");
		MainActivity rahul = openMain("rahul@example.com", "rahul123");
		// User 3 already likes user 2, so this like completes a match that the store records for
		// the pair.
		card(cards(rahul), "Priya", true).findViewById(R.id.ivLikellyuserlikebutton).performClick();
		AppHarness.waitFor("the match", () -> match("2", "3") != null);
		// The match popup is the showing dialog that holds tvfooter; null means there is no
		// earlier popup to skip.
		Dialog dialog = waitForDialog(R.id.tvfooter, null);
		assertEquals("You and Priya Nair have liked each other", text(dialog, R.id.tvfooter));
		AppHarness.waitFor("Rahul's photo", () -> ((ImageView) dialog.findViewById(R.id.ivUserpic)).getDrawable() != null);
		// Skip closes the popup, and the app acknowledges the match for user 2 only.
		dialog.findViewById(R.id.btskip).performClick();
		assertFalse(dialog.isShowing());
		Store.Match first = match("2", "3");
		AppHarness.waitFor("Rahul's acknowledgement", () -> first.acknowledged.contains("2"));
		// The first user's screens are torn down and forgotten, so the second sign-in starts with
		// none open.
		closeScreens();
		opened.clear();

		MainActivity priya = openMain("priya@example.com", "priya123");
		// User 3 has not acknowledged the match yet, so the popup appears as soon as her home
		// screen opens.
		Dialog toPriya = waitForDialog(R.id.tvfooter, null);
		assertEquals("You and Rahul Mehta have liked each other", text(toPriya, R.id.tvfooter));
		// Send message acknowledges the match for user 3 and switches to the chat tab with user
		// 2's conversation.
		toPriya.findViewById(R.id.llsendMessage).performClick();
		AppHarness.waitFor("both acknowledgements", () -> first.acknowledged.contains("3"));
		assertChatWith(priya, "Rahul Mehta");

		// Rahul likes Priya anew while she is on the chat tab: "send message" keeps the tab on screen.
		String key = token("rahul@example.com", "rahul123");
		// The first call withdraws the existing like and the second gives it again, so the store's
		// newest match is the one made here.
		api("profiles/like_unlike", key, "user_id", "2", "liked_user_id", "3", "time_stamp", "1");
		api("profiles/like_unlike", key, "user_id", "2", "liked_user_id", "3", "time_stamp", "2");
		Store.Match second = store().matches().get(store().matches().size() - 1);
		api("users/update_both_like_user", key, "id", second.id);
		// After update_both_like_user is sent for the new match, a second popup must show; passing
		// toPriya keeps the first popup from being taken for it.
		Dialog again = waitForDialog(R.id.tvfooter, toPriya);
		again.findViewById(R.id.llsendMessage).performClick();
		AppHarness.waitFor("Priya's acknowledgement", () -> second.acknowledged.contains("3"));
		assertChatWith(priya, "Rahul Mehta");
		api("profiles/like_unlike", key, "user_id", "2", "liked_user_id", "3", "time_stamp", "3");
	}

	@Test
	public void chatFromAMutualCardOpensTheConversation() throws Exception {
		pay(token("asha@example.com", "asha123"), "1");
		MainActivity main = openMain("asha@example.com", "asha123");
		// Users 1 and 2 like each other, so the chat icon opens the conversation rather than the
		// can't-chat toast.
		card(cards(main), "Rahul", false).findViewById(R.id.ivChat).performClick();
		assertChatWith(main, "Rahul Mehta");
	}

	@Test
	public void otherUsersProfileFromACard() throws Exception {
		// A stored height of 200.00 is shown further down as 200Cm, without the decimals.
		api("profiles/profile_update", token("neha@example.com", "neha123"), "user_id", "5", "height", "200.00");
		pay(token("rahul@example.com", "rahul123"), "2");
		MainActivity main = openMain("rahul@example.com", "rahul123");
		// Tapping the card body starts OtherUserProfile; the test opens the recorded intent
		// itself, because Robolectric only records started activities.
		card(cards(main), "Asha", false).findViewById(R.id.llSugession).performClick();
		OtherUserProfile profile = open(OtherUserProfile.class, startedActivity(OtherUserProfile.class));
		AppHarness.waitFor("Asha's profile", () -> "Asha Rao".equals(text(profile, R.id.tv_username)));

		// Fields come from user 1's server record: age from the stored birth date, distance, about
		// text, height, city, verification and one photo; the education and job lines each join
		// two fields and end with a newline.
		assertEquals(age(store().user("1")) + "yrs,", text(profile, R.id.tv_userAge));
		assertEquals("19 km away", text(profile, R.id.tvDistance));
		assertEquals("Reader, runner, tea person.", text(profile, R.id.tvaboutme));
		assertEquals("162Cm", text(profile, R.id.tv_userHight));
		assertEquals("New Delhi", text(profile, R.id.tv_userLocation));
		assertEquals("Verified user", text(profile, R.id.tv_verifird));
		assertEquals("1 Photos", text(profile, R.id.tvImageCount));
		assertEquals(1, ((ViewPager) profile.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals("M.ScUniversity of Pune\n", text(profile, R.id.tveducation));
		assertEquals("Northwind LabsData Analyst\n", text(profile, R.id.tvprofetion));
		assertEquals("Male", text(profile, R.id.tvlookingfor));
		// Opening a profile records a notification of type V from user 2 to the profile's owner.
		assertTrue(store().notifications("1").stream().anyMatch(n -> n.type.equals("V") && n.sender.equals("2")));

		profile.findViewById(R.id.llmoreInfo).performClick(); // the like is mutual: chat
		Intent chat = startedActivity(MainActivity.class);
		assertChatWith(open(MainActivity.class, chat), "Asha Rao");

		// Report asks for confirmation, and its yes button starts the reason picker.
		profile.findViewById(R.id.ivReportUser).performClick();
		dialogWith(R.id.llYesLebel).findViewById(R.id.llYesLebel).performClick();
		startedActivity(ReportUserType.class);

		swipeLeft(profile); // the pager's order: Asha, Priya (likely), Priya, Neha
		// Each left swipe moves the profile to the next pager card, and the photo pager follows
		// the new user.
		AppHarness.waitFor("page 1's profile", () -> "Priya Nair".equals(text(profile, R.id.tv_username)));
		assertEquals("0 Photos", text(profile, R.id.tvImageCount)); // none of Asha's
		assertEquals(0, ((ViewPager) profile.findViewById(R.id.view_pager)).getAdapter().getCount());
		swipeLeft(profile);
		// The third page is the same user as the likely card, so it is recognised by the position
		// the application stores rather than by name.
		AppHarness.waitFor("page 2", () -> "2".equals(app().getotheruseridPosition()));
		swipeLeft(profile);
		AppHarness.waitFor("the last card's profile", () -> "Neha Kapoor".equals(text(profile, R.id.tv_username)));
		assertEquals("200Cm", text(profile, R.id.tv_userHight));
		assertTrue(store().notifications("5").stream().anyMatch(n -> n.type.equals("V") && n.sender.equals("2")));

		profile.findViewById(R.id.llmoreInfo).performClick();
		// With no mutual like with user 5, chat is refused.
		assertEquals("You aren't Able to Chat", ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.llLike).performClick();
		AppHarness.waitFor("the like stored", () -> store().likes("2").contains("5"));
		AppHarness.waitFor("the toast", () -> "Liked".equals(ShadowToast.getTextOfLatestToast()));
		// Liking paints the like button's background a plain colour; the next tap unlikes.
		assertEquals(0xff93001f, ((ColorDrawable) profile.findViewById(R.id.llLike).getBackground()).getColor());
		profile.findViewById(R.id.llLike).performClick();
		AppHarness.waitFor("the unlike stored", () -> !store().likes("2").contains("5"));
		AppHarness.waitFor("the toast", () -> "Unliked".equals(ShadowToast.getTextOfLatestToast()));
		// A swipe past the last card keeps the last user and leaves the activity open.
		swipeLeft(profile);
		assertEquals("3", app().getotheruseridPosition());
		assertEquals("5", app().getotheruserid());
		assertFalse(profile.isFinishing());
	}

	/**
	 * A left fling on the profile's scroll view: down at x 400, then up at x 100 a hundred
	 * milliseconds later on the same y, a 300-pixel move with no vertical travel.
	 */
	private static void swipeLeft(Activity profile) {
		View page = profile.findViewById(R.id.sv_otherprofile);
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void reportUserFromTheProfile() throws Exception {
		pay(token("asha@example.com", "asha123"), "1");
		card(cards(openMain("asha@example.com", "asha123")), "Rahul", false).findViewById(R.id.llSugession)
				.performClick();
		OtherUserProfile profile = open(OtherUserProfile.class, startedActivity(OtherUserProfile.class));
		AppHarness.waitFor("Rahul's profile", () -> "Rahul Mehta".equals(text(profile, R.id.tv_username)));
		profile.findViewById(R.id.ivReportUser).performClick();
		dialogWith(R.id.llYesLebel).findViewById(R.id.llYesLebel).performClick();
		ReportUserType report = open(ReportUserType.class, startedActivity(ReportUserType.class));
		ListView reasons = report.findViewById(R.id.lvReport);
		AppHarness.waitFor("the reasons", () -> reasons.getAdapter() != null);
		// The reason list holds four entries; the row at index 1 is built directly through the
		// adapter and its llmain is tapped.
		assertEquals(4, reasons.getAdapter().getCount());
		View row = reasons.getAdapter().getView(1, null, reasons);
		assertEquals("Inappropriate photos", text(row, R.id.tvreportRE));
		row.findViewById(R.id.llmain).performClick();
		AppHarness.waitFor("the report stored", () -> !store().reports().isEmpty());
		// The newest stored report holds reporter 1, reported user 2 and reason id 2 for the row
		// at index 1.
		Map<String, String> stored = store().reports().get(store().reports().size() - 1);
		assertEquals("1", stored.get("user_id"));
		assertEquals("2", stored.get("reported_user_id"));
		assertEquals("2", stored.get("reportreason_id"));
		AppHarness.waitFor("the report toast", () -> "Report has been post".equals(ShadowToast.getTextOfLatestToast()));
		// Posting a report closes the reason screen.
		assertTrue(report.isFinishing());
	}

	@Test
	public void refusalsUnpaidNoMutualLikeAndRefusedLike() throws Exception {
		MainActivity vikram = openMain("vikram@example.com", "vikram123"); // unpaid, no education
		// An unpaid user is sent to the subscription screen and gets an empty pager and the
		// missing-information dialog.
		startedActivity(ShowSubcription.class);
		assertEquals(0, ((ViewPager) vikram.findViewById(R.id.homeviewpager)).getAdapter().getCount());
		assertTrue(text(dialogWith(R.id.llYesLebel), R.id.tvTitle2).startsWith("Oops - Some information is missing"));
		closeScreens();
		opened.clear();

		pay(token("neha@example.com", "neha123"), "5");
		ViewPager pager = cards(openMain("neha@example.com", "neha123"));
		card(pager, "Rahul", false).findViewById(R.id.ivChat).performClick(); // Rahul does not like Neha
		assertEquals("You aren't Able to Chat", ShadowToast.getTextOfLatestToast());

		// With an X-API-KEY the server does not know, the like is refused with an Invalid API key
		// alert whose neutral button leads to the subscription screen, and nothing is stored.
		app().setXapiKey("a-session-the-server-forgot");
		card(pager, "Rahul", false).findViewById(R.id.ivLike).performClick();
		AppHarness.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog sorry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry", shadowOf(sorry).getTitle().toString());
		assertEquals("Invalid API key", shadowOf(sorry).getMessage().toString());
		sorry.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		startedActivity(ShowSubcription.class);
		assertFalse(store().likes("5").contains("2"));
	}

	// ---- a lost connection on the home tab (J9, J10) and the other user's profile (J13)

	@Test
	public void homeAndProfileOutliveALostConnection() throws Exception {
		pay(token("asha@example.com", "asha123"), "1");
		MainActivity main = openMain("asha@example.com", "asha123");
		ViewPager pager = cards(main);
		// Whatever the store holds for user 1 liking user 2 must still hold afterwards, since no
		// offline request reaches it.
		boolean likes = store().likes("1").contains("2");
		AppHarness.offline(() -> card(pager, "Rahul", false).findViewById(R.id.ivLike).performClick());
		assertEquals(likes, store().likes("1").contains("2"));
		main.findViewById(R.id.ll_notification).performClick();
		ShadowLooper.idleMainLooper();
		AppHarness.offline(() -> main.findViewById(R.id.ll_home).performClick()); // the cards load again

		// The profile intent is captured while online; the profile itself then opens offline.
		card(pager, "Rahul", false).findViewById(R.id.llSugession).performClick();
		Intent toProfile = startedActivity(OtherUserProfile.class);
		// A one-element array lets the lambda hand out the opened activity, since a lambda may
		// only use effectively final locals.
		OtherUserProfile[] profile = new OtherUserProfile[1];
		AppHarness.offline(() -> profile[0] = open(OtherUserProfile.class, toProfile));
		profile[0].findViewById(R.id.llmoreInfo).performClick(); // no like status known
		AppHarness.offline(() -> profile[0].findViewById(R.id.llLike).performClick());
		// Neither tap started a screen, and the offline like left the store unchanged.
		assertNull(shadowOf(profile[0]).getNextStartedActivity());
		assertEquals(likes, store().likes("1").contains("2"));
	}

	// ---- steps

	private MainActivity openMain(String email, String password) {
		// Signs in through the login screen and opens the MainActivity intent it started.
		return open(MainActivity.class, AppHarness.signIn(email, password));
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity from create through to visible; its controller is recorded
		// for closeScreens.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The home pager once get_suggested_users has filled it. */
	private static ViewPager cards(Activity main) {
		ViewPager pager = main.findViewById(R.id.homeviewpager);
		// Needs an adapter, at least one page and laid-out children, because find reads pages from
		// the pager's children.
		AppHarness.waitFor("the cards", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
				&& pager.getChildCount() > 0);
		return pager;
	}

	/** The page showing that first name, as a suggestion card or as the "likely" card. */
	private static View card(ViewPager pager, String firstName, boolean likely) {
		View page = find(pager, firstName, likely);
		assertNotNull("no card for " + firstName, page);
		return page;
	}

	private static View find(ViewPager pager, String firstName, boolean likely) {
		// Runs pending main-thread work first, so the latest binds and layout are seen.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Each page holds both the suggestion and likely layouts and only the visible one
			// counts; names match by prefix because the shown text adds the age, so "Name, 28"
			// matches "Name".
			View part = page.findViewById(likely ? R.id.llLikely : R.id.rlSugession);
			String name = text(page, likely ? R.id.tvLikellyuserName : R.id.tvsuggestUserName);
			if (part.getVisibility() == View.VISIBLE && name.startsWith(firstName)) {
				return page;
			}
		}
		// Returns null when no current child matches, which includes pages the pager has not
		// created yet.
		return null;
	}

	/** The chat tab is on screen with the conversation of that user; the home tab is hidden. */
	private static void assertChatWith(MainActivity main, String name) {
		// Waits until the chat fragment exists and has a view, then checks that it is visible,
		// that the home tab is absent or hidden, and that the CHAT_DETAILS child's header holds
		// the name.
		AppHarness.waitFor("the chat tab", () -> main.getSupportFragmentManager().findFragmentByTag(CHAT_TAB) != null
				&& main.getSupportFragmentManager().findFragmentByTag(CHAT_TAB).getView() != null);
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag(CHAT_TAB);
		assertTrue("chat tab shown", tab.isVisible() && tab.getView().getVisibility() == View.VISIBLE);
		Fragment home = main.getSupportFragmentManager().findFragmentByTag(HOME_TAB);
		assertTrue("home tab hidden", home == null || home.isHidden());
		Fragment details = tab.getChildFragmentManager().findFragmentByTag("CHAT_DETAILS");
		assertEquals(name, text(details.getView(), R.id.tv_header));
	}

	private static Intent startedActivity(Class<?> type) {
		// Drops queued intents for other screens until one for the wanted class heads the queue,
		// then consumes that one; the dropped intents are gone for later calls.
		AppHarness.waitFor(type.getSimpleName() + " started", () -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			}
			return next != null;
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The latest showing dialog holding that view. */
	private static Dialog dialogWith(int viewId) {
		// A reversed copy, so the latest shown dialog is tried first; only dialogs still showing
		// count.
		List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
		Collections.reverse(shown);
		for (Dialog d : shown) {
			if (d.isShowing() && d.findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	private static Dialog waitForDialog(int viewId, Dialog other) {
		// other lets a caller wait for a new dialog holding the same view while an earlier one may
		// still be showing.
		AppHarness.waitFor("the dialog", () -> dialogWith(viewId) != null && dialogWith(viewId) != other);
		return dialogWith(viewId);
	}

	private static Store.Match match(String a, String b) {
		for (Store.Match m : store().matches()) {
			// Finds the match in either order of the two ids.
			if ((m.a.equals(a) && m.b.equals(b)) || (m.a.equals(b) && m.b.equals(a))) {
				return m;
			}
		}
		return null;
	}

	private static String text(Object in, int id) {
		// in must be an Activity, a Dialog or a View; anything else fails the cast.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static int imageRes(View page, int id) {
		// Robolectric records the resource id a drawable was created from, so icons can be
		// compared by id.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int age(Map<String, Object> user) {
		// Whole years from the stored ISO birth date to today; a birth date exactly 28 years ago
		// today gives 28.
		return Period.between(LocalDate.parse((String) user.get("dob")), LocalDate.now()).getYears();
	}

	private static Store store() {
		// The live store of the server that the class rule started.
		return AppHarness.server.store();
	}
}
