/*
 * Robolectric tests that drive MainActivity's own-profile tab and the screens it opens. They check
 * the shown texts against the user records held by the server that AppHarness starts for the
 * class. Each test calls profileTab first, which signs in and stores the activity in `main`. The
 * helpers assertRefused and pickAgain then act on that activity, so they only work after
 * profileTab. The static DbAdapter handle is cleared before every test. Tests that need a
 * server-side precondition (no date of birth, a profile visit) set it through AppHarness.api
 * before signing in. PhoneGallery stands in for the media store, so a picked-photo Uri can be
 * opened and read.
 */
package com.garvanix.merijaan;

import static com.garvanix.merijaan.AppHarness.api;
import static com.garvanix.merijaan.AppHarness.app;
import static com.garvanix.merijaan.AppHarness.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.PartnerPreferencesActivity;
import com.garvanix.merijaan.activity.PartnerPreferencesEditActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.activity.UserProfilepreView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import database.DbAdapter;

/** J19–J24: the own-profile tab of MainActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * The activity from the latest profileTab call; profileTab replaces it, so a second sign-in
	 * inside one test drops the earlier screen.
	 */
	private MainActivity main;

	/**
	 * As a JUnit class rule, its before and after steps run once around all tests of this class,
	 * not once around each test.
	 */
	@ClassRule
	public static final ExternalResource SERVER = AppHarness.serverRule();

	/**
	 * Without this reset, DbAdapter would keep handing out the handle opened under the previous
	 * test's application.
	 */
	@Before
	public void freshDatabase() {
		// The app keeps its SQLite handle in a static; each test has a new application.
		DbAdapter.sInstance = null;
	}

	@Test
	public void ownProfileShowsStoredProfile() {
		profileTab("asha@example.com", "asha123");
		assertEquals("Asha Rao", text(main, R.id.tv_username));
		assertEquals("New Delhi", text(main, R.id.tv_userLocation));
		// The age helper counts whole years up to today, the same way the screen does, so the
		// expectation holds on any day the test runs; the tab appends "yrs," to the number.
		assertEquals(age("1995-04-12") + "yrs,", text(main, R.id.tv_userAge));
		// Height appears with a leading comma and a "Cm" suffix, with no spaces between them.
		assertEquals(",162Cm", text(main, R.id.tv_userHight));
		assertEquals("Reader, runner, tea person.", text(main, R.id.tvaboutmedetails));
		// Each education entry is the degree joined to the institution with no separator and ends
		// with a newline; profession entries follow the same pattern of company then title.
		assertEquals("M.ScUniversity of Pune\n", text(main, R.id.tveducationdetails));
		assertEquals("Northwind LabsData Analyst\n", text(main, R.id.tv_professionDetails));
		assertEquals("Reading,Running,Music", text(main, R.id.tvInterestsdetails));
		ImageView photo = main.findViewById(R.id.ivProfile_pic);
		// The photo loads asynchronously, so waitFor polls until the ImageView has a drawable
		// instead of checking once.
		AppHarness.waitFor("the profile photo", () -> photo.getDrawable() != null);

		// No education, no profession, no bio, no height.
		profileTab("neha@example.com", "neha123");
		assertEquals("Neha Kapoor", text(main, R.id.tv_username));
		// Empty education and profession lists show a placeholder, while an empty bio and a
		// missing height show an empty string.
		assertEquals("Available on request", text(main, R.id.tveducationdetails));
		assertEquals("Available on request", text(main, R.id.tv_professionDetails));
		assertEquals("", text(main, R.id.tvaboutmedetails));
		assertEquals("", text(main, R.id.tv_userHight));
	}

	@Test
	public void partnerPreferencesShowEditAndShowAgain() {
		profileTab("vikram@example.com", "vikram123");
		// Robolectric only records the started intent, so the test checks its target and then
		// builds that activity from the same intent.
		main.findViewById(R.id.btViewMore).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PartnerPreferencesActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<PartnerPreferencesActivity> view = Robolectric.buildActivity(PartnerPreferencesActivity.class, next).setup();
		PartnerPreferencesActivity prefs = view.get();
		assertEquals("Female", text(prefs, R.id.tvLookingFor));
		assertEquals("Marriage", text(prefs, R.id.tvPrimaryIntension));
		assertEquals("40 To 60", text(prefs, R.id.tvAge));
		// Preferences that were never set show as empty strings, not as a placeholder.
		assertEquals("", text(prefs, R.id.tvVerifiedUser));
		assertEquals("", text(prefs, R.id.tvHeight));
		assertEquals("", text(prefs, R.id.tvReligion));

		prefs.findViewById(R.id.iv_editbtn).performClick();
		next = shadowOf(prefs).getNextStartedActivity();
		assertEquals(PartnerPreferencesEditActivity.class.getName(), next.getComponent().getClassName());
		// The preferences screen is paused and stopped as if the edit screen covered it, so that
		// view.restart() further down runs its restart path.
		view.pause().stop();
		ActivityController<PartnerPreferencesEditActivity> editing = Robolectric.buildActivity(PartnerPreferencesEditActivity.class, next).setup();
		PartnerPreferencesEditActivity edit = editing.get();
		// The edit form starts from the stored preferences: the intention spinner already shows
		// the stored "Marriage" and the age field shows "40".
		assertEquals("Marriage", ((Spinner) edit.findViewById(R.id.sp_intension)).getSelectedItem());
		assertEquals("40", text(edit, R.id.et_age_from));
		select(edit, R.id.sp_verified_user, "Yes");
		select(edit, R.id.sp_intension, "Dating");
		((EditText) edit.findViewById(R.id.et_age_from)).setText("45");
		((EditText) edit.findViewById(R.id.et_age_to)).setText("58");
		// Height spinner items are strings with two decimals; select matches them exactly, so
		// "150" would not be found.
		select(edit, R.id.sp_height_from, "150.00");
		select(edit, R.id.sp_height_to, "170.00");
		select(edit, R.id.sp_marital_status, "Widow/Widower");
		select(edit, R.id.sp_religion, "Other");
		((EditText) edit.findViewById(R.id.et_city)).setText("Chandigarh");
		edit.findViewById(R.id.btn_save).performClick();
		// Saving finishes the edit activity once the server has answered, so the test polls
		// isFinishing.
		AppHarness.waitFor("the preferences saved", edit::isFinishing);

		// User "4" is the id under which the server stores the signed-in Vikram.
		Map<?, ?> stored = (Map<?, ?>) AppHarness.server.store().user("4").get("userpreferences");
		// Spinner labels are stored as one-letter codes: "Yes" becomes "Y" and "Dating" becomes
		// "D". The untouched looking-for value stays "F", the code behind the "Female" shown
		// earlier.
		assertEquals("Y", stored.get("primary_verified_user"));
		assertEquals("D", stored.get("primary_intension"));
		assertEquals("F", stored.get("primary_looking_for"));
		assertEquals("45", stored.get("basic_age_from"));
		assertEquals("150.00", stored.get("basic_height_from"));
		assertEquals("Widow/Widower", stored.get("basic_marital_status"));
		assertEquals("Chandigarh", stored.get("location_city"));
		// A spinner the user never touched is not sent, so the key stays absent and reads as null.
		assertEquals(null, stored.get("basic_smoking_habbit"));

		editing.pause().stop().destroy();
		// Restarting the preferences screen makes it start another copy of itself. The test builds
		// that copy to read the freshly loaded values.
		view.restart();
		next = shadowOf(prefs).getNextStartedActivity();
		assertEquals(PartnerPreferencesActivity.class.getName(), next.getComponent().getClassName());
		prefs = Robolectric.buildActivity(PartnerPreferencesActivity.class, next).setup().get();
		assertEquals("Yes", text(prefs, R.id.tvVerifiedUser));
		assertEquals("Dating", text(prefs, R.id.tvPrimaryIntension));
		assertEquals("45 To 58", text(prefs, R.id.tvAge));
		// Each end of the height range gets "cm" appended and the two are joined by " To ".
		assertEquals("150.00cm To 170.00cm", text(prefs, R.id.tvHeight));
		assertEquals("Widow/Widower", text(prefs, R.id.tvMaritalStatus));
		assertEquals("Other", text(prefs, R.id.tvReligion));
		assertEquals("Chandigarh", text(prefs, R.id.tvCity));
		assertEquals("", text(prefs, R.id.tvSmokingHabbit));
	}

	@Test
	public void profilePreviewShowsStoredProfileAndPreferences() {
		profileTab("asha@example.com", "asha123");
		main.findViewById(R.id.iv_profilePreview).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UserProfilepreView.class.getName(), next.getComponent().getClassName());
		UserProfilepreView preview = Robolectric.buildActivity(UserProfilepreView.class, next).setup().get();
		assertEquals("Profile Preview", text(preview, R.id.tvTitle));
		assertEquals("Asha Rao", text(preview, R.id.tv_username));
		// Unlike the tab, the preview appends the country to the city, and it shows the age
		// without the "yrs," suffix.
		assertEquals("New Delhi,India", text(preview, R.id.tv_userLocation));
		assertEquals(age("1995-04-12"), text(preview, R.id.tv_userAge));
		assertEquals(",162Cm", text(preview, R.id.tv_userHight));
		assertEquals("Reader, runner, tea person.", text(preview, R.id.tvaboutme));
		assertEquals("Single", text(preview, R.id.tvusermarritalStatus));
		assertEquals("Marathi", text(preview, R.id.tvuserMotherTongue));
		assertEquals("12 LPA", text(preview, R.id.tvuserAnnualIncome));
		assertEquals("Reading,Running,Music", text(preview, R.id.tvuserInterests));
		assertEquals("No", text(preview, R.id.tvVerifiedUser));
		assertEquals("Male", text(preview, R.id.tvLookingFor));
		assertEquals("Marriage", text(preview, R.id.tvPrimaryIntension));
		assertEquals("28 To 38", text(preview, R.id.tvAge));
		assertEquals("165.00cm To 190.00cm", text(preview, R.id.tvHeight));
		assertEquals("Masters", text(preview, R.id.tvEducationDegree));
		// The preview is read-only: a recursive count of EditText views under the window's decor
		// view must be zero.
		assertEquals(0, editTexts(preview.getWindow().getDecorView()));

		// Priya has no preferred partner marital status. The check below confirms that her own
		// marital status row is still filled and visible.
		profileTab("priya@example.com", "priya123"); // no partner marital status preferred
		main.findViewById(R.id.iv_profilePreview).performClick();
		preview = Robolectric.buildActivity(UserProfilepreView.class, shadowOf(main).getNextStartedActivity()).setup()
				.get();
		assertEquals("Divorced", text(preview, R.id.tvusermarritalStatus));
		assertTrue(preview.findViewById(R.id.tvusermarritalStatus).isShown());
	}

	@Test
	public void editProfilePhotosMainPictureDateAndSave() throws Exception {
		profileTab("rahul@example.com", "rahul123");
		// The edit icon swaps the tab to the edit form; idling the looper runs the work that the
		// click posted.
		main.findViewById(R.id.iv_edit_icon).performClick();
		ShadowLooper.idleMainLooper();
		AdapterView<?> gallery = main.findViewById(R.id.gallery1);
		AppHarness.waitFor("the own photos", () -> gallery.getAdapter() != null);
		// Rahul starts with one stored photo, so the gallery adapter holds a single item.
		assertEquals(1, gallery.getAdapter().getCount());

		// A photo from the phone's gallery: the picker answers with a content Uri of the media store.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		try (OutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Robolectric.buildContentProvider(PhoneGallery.class).create("media");
		// openFile reads this static field, so it must be set before the picker result is
		// delivered.
		PhoneGallery.file = picked;
		Intent pick = pickAgain();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult hands the picker's answer to the activity's result callback, which starts
		// the upload.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		AppHarness.waitFor("the upload", () -> "your profile image has been successfully updated".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> rahul = AppHarness.server.store().user("2");
		String file = (String) rahul.get("user_image");
		// The server names an upload with digits followed by ".jpg"; the file name is used as the
		// assertion message.
		assertTrue(file, file.matches("\\d+\\.jpg"));
		assertEquals(2, ((List<?>) rahul.get("images")).size());
		// The new upload becomes the main picture and is listed before the earlier photo in the
		// local database.
		assertEquals(Arrays.asList(file, "rahul_1.png"), Arrays.asList(DbAdapter.sInstance.getAllProfileImages()));
		assertEquals(file, app().getUserprofileImage());
		ShadowToast.reset();
		// A cancelled pick only shows the prompt toast; the image count asserted after the offline
		// steps is still 2, so nothing new was uploaded.
		shadowOf(main).receiveResult(pickAgain(), Activity.RESULT_CANCELED, null); // the next pick, given up
		assertTrue(ShadowToast.showedToast("Please pick your Image")); // not sent again
		// The picker request is taken before going offline, so only the delivery of its result
		// runs without network.
		Intent offlinePick = pickAgain();
		AppHarness.offline(() -> shadowOf(main).receiveResult(offlinePick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7"))));
		// Tapping a photo while offline shows "Try again..". The server still holds two images
		// afterwards, so neither offline step changed them.
		AppHarness.offline(() -> gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0));
		assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((List<?>) AppHarness.server.store().user("2").get("images")).size());

		// Tapping the first photo makes it the main picture again.
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		// Both the app's cached main picture and the server record must switch to "rahul_1.png"
		// before the test goes on.
		AppHarness.waitFor("the main picture", () -> "rahul_1.png".equals(app().getUserprofileImage())
				&& "rahul_1.png".equals(AppHarness.server.store().user("2").get("user_image")));

		// Date of birth through the picker, new texts and a spinner choice, then save.
		TextView dob = main.findViewById(R.id.tvsetdob);
		// The date field shows the stored date of birth as is, in the ISO form that
		// LocalDate.parse reads below.
		assertEquals(rahul.get("dob"), dob.getText().toString());
		dob.performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so a stored month 4 must appear as 3 in the picker.
		assertEquals(LocalDate.parse(dob.getText()).getMonthValue() - 1, picker.getDatePicker().getMonth());
		// Month 0 is January, so the confirmed date is written back as "1991-01-15".
		picker.updateDate(1991, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1991-01-15", dob.getText().toString());
		((EditText) main.findViewById(R.id.etAboutme)).setText("");
		// An empty bio is refused on the client with a toast before anything is sent.
		assertRefused("Please enter About You");
		((EditText) main.findViewById(R.id.etAboutme)).setText("Engineer who bakes on weekends.");
		((EditText) main.findViewById(R.id.etInterests)).setText("Baking,Cricket");
		((EditText) main.findViewById(R.id.eteducation)).setText("M.Tech");
		select(main, R.id.spMaritalStatus, "Divorced");
		ShadowToast.reset();
		// A save while offline shows "try again" and leaves the server record untouched.
		AppHarness.offline(() -> main.findViewById(R.id.btSave).performClick());
		assertEquals("try again", ShadowToast.getTextOfLatestToast());
		// Saving twice in a row must succeed both times; the counts of one education and one
		// profession checked below show the second save did not add duplicates.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			main.findViewById(R.id.btSave).performClick();
			AppHarness.waitFor("the saved profile", () -> "Successfully Update".equals(ShadowToast.getTextOfLatestToast()));
		}
		rahul = AppHarness.server.store().user("2");
		assertEquals("Engineer who bakes on weekends.", rahul.get("bio"));
		assertEquals("Baking,Cricket", rahul.get("interests"));
		assertEquals("1991-01-15", rahul.get("dob"));
		assertEquals("Divorced", rahul.get("marital_status"));
		// Fields the form left alone keep their stored values: height, religion and mother tongue.
		assertEquals("178.00", rahul.get("height"));
		assertEquals("Hindu", rahul.get("religion"));
		assertEquals("Hindi", rahul.get("mother_tongue"));
		assertEquals("M.Tech", ((Map<?, ?>) ((List<?>) rahul.get("educations")).get(0)).get("educationstandard_name"));
		assertEquals(1, ((List<?>) rahul.get("educations")).size());
		assertEquals(1, ((List<?>) rahul.get("professions")).size());
		assertEquals("Engineer who bakes on weekends.", app().getbio());
		// The app's cached age follows the new date of birth, computed the same way as the age
		// helper.
		assertEquals(age("1991-01-15"), app().getAge());
		main.findViewById(R.id.iv_back).performClick();
		ShadowLooper.idleMainLooper();
		// After going back, the tab is rendered again, and these texts carry spaces that the first
		// render in ownProfileShowsStoredProfile did not have.
		assertEquals("M.Tech \n", text(main, R.id.tveducationdetails));
		assertEquals(" Contoso SystemsSoftware Engineer\n", text(main, R.id.tv_professionDetails));
	}

	@Test
	public void editProfileRefusesIncompleteOrUnderage() throws Exception {
		// Neha's date of birth unknown, as the server keeps it after a sign-up without one.
		String token = token("neha@example.com", "neha123");
		// Clearing the date of birth through the API before signing in makes the edit form open
		// without one; the store then holds "0000-00-00", as checked at the end.
		api("profiles/profile_update", token, "user_id", "5", "dob", "");
		profileTab("neha@example.com", "neha123");
		main.findViewById(R.id.iv_edit_icon).performClick();
		ShadowLooper.idleMainLooper();
		AppHarness.waitFor("the edit screen", () -> main.findViewById(R.id.btSave) != null);
		// One frame lets the form's spinners report their initial selections before the first save
		// attempt.
		frame();
		((EditText) main.findViewById(R.id.etAboutme)).setText("");
		// Each refused save reports only the first failing field. Filling the fields one at a time
		// walks the validation order, ending with the age check.
		assertRefused("Please enter About You");
		((EditText) main.findViewById(R.id.etAboutme)).setText("Student, painter.");
		assertRefused("Please enter Interests");
		((EditText) main.findViewById(R.id.etInterests)).setText("Painting");
		assertRefused("Please Select Date of Birth");
		main.findViewById(R.id.tvsetdob).performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// January 1 of the year 17 years ago makes her at most 17, so every field passes except
		// the 18+ rule.
		picker.updateDate(LocalDate.now().getYear() - 17, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertRefused("Please enter Height");
		select(main, R.id.spHeigth, "160.00");
		assertRefused("Please Select Marital Status");
		select(main, R.id.spMaritalStatus, "Single");
		assertRefused("Please Select Smoking Habit");
		select(main, R.id.spSmokingHabbit, "Non smoker");
		assertRefused("Please Select Drinking Habit");
		select(main, R.id.spDrinkingHabbit, "Non drinker");
		assertRefused("Please Select Religion");
		select(main, R.id.spReligion, "Hindu");
		assertRefused("Please enter Ethnicity");
		select(main, R.id.spethnicity, "South Asian");
		assertRefused("Please enter Mother Tongue");
		((EditText) main.findViewById(R.id.etMothertongue)).setText("Punjabi");
		assertRefused("You must have 18+");
		// After all refusals the server still has no bio and the cleared date, so no partial save
		// happened.
		Map<String, Object> neha = AppHarness.server.store().user("5");
		assertEquals(null, neha.get("bio"));
		assertEquals("0000-00-00", neha.get("dob"));
	}

	@Test
	public void favouritesListViewersAndOpenTheirProfile() throws Exception {
		// Rahul, whose birthday was ten days ago, views Asha's profile.
		LocalDate born = LocalDate.now().minusYears(30).minusDays(10);
		String token = token("rahul@example.com", "rahul123");
		api("profiles/profile_update", token, "user_id", "2", "dob", born.toString());
		// Fetching Asha's profile (user 1) with visitor 2 records Rahul as her viewer, which is
		// what fills her favourites list.
		api("users/profile_info", token, "user_id", "1", "visitor_user_id", "2");
		profileTab("asha@example.com", "asha123");
		main.findViewById(R.id.iv_profile_menu).performClick();
		ListView list = main.findViewById(R.id.listV_main);
		AppHarness.waitFor("the favourites", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Rahul, 30", text(row, R.id.tv_nameage));
		// The row's location joins city, state and country with commas and no spaces.
		assertEquals("Noida,Uttar Pradesh,India", text(row, R.id.tv_shotmessage));
		ImageView photo = row.findViewById(R.id.ivUserProfileTabProfilePic);
		AppHarness.waitFor("the row photo", () -> photo.getDrawable() != null);
		row.findViewById(R.id.llmain).performClick();
		assertEquals(OtherUserProfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the profile leaves the other user's id and the origin marker "Fav" in the
		// application object for OtherUserProfile to read.
		assertEquals("2", app().getotheruserid());
		assertEquals("Fav", app().getOpenOtherUserProSearch());
	}

	@Test
	public void connectionsListLikedUsersAndOpenTheirProfile() {
		profileTab("priya@example.com", "priya123");
		main.findViewById(R.id.iv_profile_menu).performClick();
		ListView favourites = main.findViewById(R.id.listV_main);
		// The favourites list loads first behind a progress dialog; waiting for it keeps its late
		// result from landing after the switch to connections.
		AppHarness.waitFor("the favourites behind the progress dialog", () -> favourites.getAdapter() != null);
		main.findViewById(R.id.ll_connection).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = main.findViewById(R.id.listV_main);
		AppHarness.waitFor("the connections", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		Map<String, Object> rahul = AppHarness.server.store().user("2");
		// The expected age comes from the server's current date of birth for Rahul, so it holds
		// even if another test has changed it.
		assertEquals("Rahul, " + age((String) rahul.get("dob")), text(row, R.id.tv_nameage));
		assertEquals("Noida,Uttar Pradesh,India", text(row, R.id.tv_shotmessage));
		ImageView photo = row.findViewById(R.id.ivUserProfileTabProfilePic);
		AppHarness.waitFor("the row photo", () -> photo.getDrawable() != null);
		row.findViewById(R.id.llmain).performClick();
		assertEquals(OtherUserProfile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", app().getotheruserid());
	}

	// ---- steps

	/** Signs in and opens MainActivity's fifth tab, the own profile. */
	private void profileTab(String email, String password) {
		main = Robolectric.buildActivity(MainActivity.class, AppHarness.signIn(email, password)).setup().get();
		// The profile tab's click posts its work, which idleMainLooper runs before the caller
		// looks for views.
		main.findViewById(R.id.ll_profile).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the change-picture button, chooses the gallery and returns the picker's request. */
	private Intent pickAgain() {
		main.findViewById(R.id.ivChangeProfilePicture).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
		// getNextStartedActivityForResult removes the recorded request, so each call returns the
		// one this tap just made.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private void assertRefused(String message) {
		// Validation toasts right away on the click, so the latest toast is read without waiting.
		main.findViewById(R.id.btSave).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Chooses an item as the user does; the spinner reports it on the next layout. */
	private static void select(Activity activity, int id, String item) {
		Spinner spinner = activity.findViewById(id);
		Adapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				// setSelection alone does not notify the listener; the frame lets the spinner lay
				// out and report the choice.
				spinner.setSelection(i);
				frame();
				return;
			}
		}
		// An item missing from the adapter fails the test, with the item text as the message.
		throw new AssertionError(item);
	}

	private static void frame() {
		// Runs main-looper tasks that are due within the next 50 ms, enough for a pending layout
		// pass.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Counts EditText views in the whole tree by recursion; a leaf that is not an EditText adds 0.
	 */
	private static int editTexts(View view) {
		int n = view instanceof EditText ? 1 : 0;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				n += editTexts(group.getChildAt(i));
			}
		}
		return n;
	}

	private static String age(String dob) {
		// Counts whole years only: one day before a 30th birthday it returns 29.
		return String.valueOf(Period.between(LocalDate.parse(dob), LocalDate.now()).getYears());
	}

	/** The phone's media store as the gallery picker's answer reaches the app: one picture, upright. */
	public static class PhoneGallery extends ContentProvider {
		/**
		 * Set by the test before a pick result is delivered; shared by every provider instance.
		 */
		static File file;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds one value, 0, so the projection must name exactly one column, as
			// MatrixCursor rejects rows of any other length.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 0 });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens the same file read-only for every Uri; the mode argument is ignored.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Writes are not supported: insert returns no Uri, and update and delete report zero rows.
		 */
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
}
