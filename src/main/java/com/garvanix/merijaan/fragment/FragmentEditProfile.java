/*
 * Lets the signed-in user edit their profile and profile picture. onCreateView fills the text
 * fields and six spinners from the values held on baseActivity.app, and starts a background fetch
 * of the user's own profile whose image list feeds the gallery strip. Spinner listeners copy each
 * choice into string fields that onClick reads when Save is pressed; onClick validates the form,
 * requires an age of 18 or more, posts it, and the response is then copied back into app. The
 * picture button opens a camera or gallery chooser, and the result is downscaled, rotated, written
 * to a JPEG file and uploaded, while tapping a gallery thumbnail asks the server to make that
 * image the profile picture. Each of the four network calls runs in its own AsyncTask that shows
 * baseActivity's progress bar before it starts and dismisses it in onPostExecute.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.dialog.DlgNetworkError;
import com.garvanix.merijaan.http.HttpClient;
import com.garvanix.merijaan.model.Image;
import com.facebook.FacebookSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so one onClick handles both the Save button and the
 * change-picture image; the date field and the gallery get their own anonymous listeners.
 */
public class FragmentEditProfile extends BaseFragment implements OnClickListener {

	/**
	 * Set in onAttach by casting the host activity; every task and dialog reaches user data, the
	 * image loader and the progress bar through it, so the host must be a BaseActivity.
	 */
	private BaseActivity baseActivity;
	private EditText etAboutme, etAnnualIncome, etInterests, etMothertongue,
			etprofession, eteducation;
	private Spinner spMaritalStatus, spSmokingHabbit, spDrinkingHabbit,
			spReligion, spHeigth, spethnicity;
	private Button save;
	private ImageView ivChangeUserImage, ivProfileimage;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a gallery pick from a camera shot.
	 */
	private final int PICK_IMAGE = 1;
	private final int CAPTURE_IMAGE_FROM_CAMERA = 2;

	/**
	 * Absolute path of the JPEG written by saveImage for the latest pick; reset to null at the
	 * start of each result so a failed decode leaves nothing to upload, and read by
	 * UserImageUploadAsyncTask on its worker thread.
	 */
	private String filePath = null;
	private Gallery gallery1;
	/**
	 * Content URI created in takePhoto for the camera to write into; the camera branch of
	 * onActivityResult opens it twice, once for bounds and once for pixels, so takePhoto has to
	 * run before that result arrives.
	 */
	private Uri imageFileUri;
	private TextView tvSmokingHabbit, tvAboutme, tvDrinkingHabbit, tvdob,
			tvHeigth, tvMaritalStatus, tvInterests, tvReligion, tvethnicity,
			tvMothertongue, tvAnnualIncome, tveducation, tvprofession,
			tvsetdob;
	/**
	 * Year, month and day pieces of the dob returned after a successful save, passed to getAge.
	 */
	private String[] dobSplite;
	/**
	 * Single education and work entries created at the end of onCreateView; each Save overwrites
	 * their keys and wraps them in fresh one-element arrays.
	 */
	private JSONObject juserEducation, juserwork;
	/**
	 * dobSplite1 holds the stored dob split at start-up; dobSplite2 holds the chosen date split
	 * once Save passes validation.
	 */
	private String[] dobSplite1, dobSplite2;

	private JSONArray arrayEducation, arrayUserWork;

	private LinearLayout lldob;

	/**
	 * Shared by all instances because getCameraPhotoOrientation is static; it holds the last
	 * rotation computed, in degrees.
	 */
	static int rotateimage = 0;

	/**
	 * Text of each spinner's selected item, copied by the spinner listeners and posted by Save;
	 * they start empty, and onClick compares them with the placeholder entries Select and 0.
	 * Educationditails and professiondetails are rebuilt from the save response.
	 */
	private String Religionvalue = "", ethnicityvalue = "",
			MaritalStatusvalue = "", SmokingHabbitvalue = "",
			DrinkingHabbitvalue = "", Educationditails = "",
			professiondetails = "", Heightvalue = "";
	private String userName, dob, error;
	private Boolean status,statusforImage;
	/**
	 * Date the date-of-birth picker opens on; mMonth is 0-based like Calendar, so a stored month
	 * part of 6 is kept as 5.
	 */
	int mYear, mMonth, mDay;

	/**
	 * Receives the date chosen in DatePickerDialogFragment: the message's data bundle carries the
	 * parts under set_day, set_month and set_year and the display text under set_date, and that
	 * text becomes the dob sent on Save. Built with the no-argument constructor, it handles
	 * messages on the thread that created the fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			Bundle b = m.getData();
			mDay = b.getInt("set_day");
			mMonth = b.getInt("set_month");
			mYear = b.getInt("set_year");
			tvsetdob.setText(b.getString("set_date"));
		}
	};

	// dropdownMenus
	String[] Height = new String[] { "0", "135.00", "136.00", "137.00",
			"138.00", "139.00", "140.00", "141.00", "142.00", "143.00",
			"144.00", "145.00", "146.00", "147.00", "148.00", "149.00",
			"150.00", "151.00", "152.00", "153.00", "154.00", "155.00",
			"156.00", "157.00", "158.00", "159.00", "160.00", "161.00",
			"162.00", "163.00", "164.00", "165.00", "166.00", "167.00",
			"168.00", "169.00", "170.00", "171.00", "172.00", "173.00",
			"174.00", "175.00", "176.00", "177.00", "178.00", "179.00",
			"180.00", "181.00", "182.00", "183.00", "184.00", "185.00",
			"186.00", "187.00", "188.00", "189.00", "190.00", "191.00",
			"192.00", "193.00", "194.00", "195.00", "196.00", "197.00",
			"198.00", "199.00", "200.00", "201.00", "202.00", "203.00",
			"204.00", "205.00", "206.00", "207.00", "208.00", "209.00",
			"210.00", "211.00", "212.00", "213.00" };

	/**
	 * Each list begins with the placeholder Select, which Save rejects; the chosen item's text is
	 * what gets posted, and stored values are matched back to a position by exact text through
	 * ArrayAdapter.getPosition.
	 */
	String[] ethnicity = new String[] { "Select", "White/Caucasian", "Asian",
			"South Asian", "Hispanic/Latino", "Pacific Islander",
			"Middle Eastern/Arab", "Native-American", "Black/African-Descent",
			"Other" };

	String[] Religion = new String[] { "Select", "Christian", "Catholic",
			"Jewish", "Muslim", "Unitarianbuddhist", "Hindu", "Agnostic",
			"Atheist", "Other" };

	String[] MaritalStatus = new String[] { "Select", "Single", "Married",
			"Widow/Widower", "Divorced", "Awaiting Divorced" };

	String[] SmokerHabbit = new String[] { "Select", "Non smoker",
			"Regular smoker", "Light smoker" };

	String[] DrinkerHabbit = new String[] { "Select", "Non drinker",
			"Regular drinker", "Light drinker" };

	/**
	 * Keeps the host as BaseActivity before any view exists; a host of another type throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
	}

	/**
	 * Builds the form in four steps: binds views and fonts, pre-fills from the stored profile,
	 * starts the own-profile fetch, then wires adapters and listeners. The fetch result arrives
	 * later on the main thread and fills the gallery.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_aboutprofiletab, container,
				false);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		gallery1 = (Gallery) v.findViewById(R.id.gallery1);
		// Gives the gallery a negative left margin of half the screen width, e.g. -540 px on a
		// display 1080 px wide, keeping its other margins.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery1
				.getLayoutParams();
		mlp.setMargins(-(metrics.widthPixels / 2), mlp.topMargin,
				mlp.rightMargin, mlp.bottomMargin);
		// Initialisation of view components
		ivChangeUserImage = (ImageView) v
				.findViewById(R.id.ivChangeProfilePicture);
		ivProfileimage = (ImageView) v.findViewById(R.id.ivProfileimage);

		etAboutme = (EditText) v.findViewById(R.id.etAboutme);

		tvAboutme = (TextView) v.findViewById(R.id.tvAboutme);
		tvdob = (TextView) v.findViewById(R.id.tvdob);
		tvsetdob = (TextView) v.findViewById(R.id.tvsetdob);
		lldob = (LinearLayout) v.findViewById(R.id.lldob);
		tvprofession = (TextView) v.findViewById(R.id.tvprofession);
		tveducation = (TextView) v.findViewById(R.id.tveducation);
		tvHeigth = (TextView) v.findViewById(R.id.tvHeigth);
		tvReligion = (TextView) v.findViewById(R.id.tvReligion);
		tvethnicity = (TextView) v.findViewById(R.id.tvethnicity);
		tvAnnualIncome = (TextView) v.findViewById(R.id.tvAnnualIncome);
		tvInterests = (TextView) v.findViewById(R.id.tvInterests);
		tvMaritalStatus = (TextView) v.findViewById(R.id.tvMaritalStatus);
		tvSmokingHabbit = (TextView) v.findViewById(R.id.tvSmokingHabbit);
		tvDrinkingHabbit = (TextView) v.findViewById(R.id.tvDrinkingHabbit);
		tvMothertongue = (TextView) v.findViewById(R.id.tvMothertongue);

		etprofession = (EditText) v.findViewById(R.id.etprofession);
		eteducation = (EditText) v.findViewById(R.id.eteducation);
		spHeigth = (Spinner) v.findViewById(R.id.spHeigth);
		etMothertongue = (EditText) v.findViewById(R.id.etMothertongue);
		spReligion = (Spinner) v.findViewById(R.id.spReligion);
		spethnicity = (Spinner) v.findViewById(R.id.spethnicity);
		spMaritalStatus = (Spinner) v.findViewById(R.id.spMaritalStatus);
		spSmokingHabbit = (Spinner) v.findViewById(R.id.spSmokingHabbit);
		spDrinkingHabbit = (Spinner) v.findViewById(R.id.spDrinkingHabbit);
		etAnnualIncome = (EditText) v.findViewById(R.id.etAnnualIncome);

		etInterests = (EditText) v.findViewById(R.id.etInterests);
		save = (Button) v.findViewById(R.id.btSave);

		// Setting TypeFace
		Typeface typface2 = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		// The font is loaded from assets once and applied to every label.
		tvAboutme.setTypeface(typface2);
		tvprofession.setTypeface(typface2);
		tveducation.setTypeface(typface2);

		tvHeigth.setTypeface(typface2);
		tvReligion.setTypeface(typface2);
		tvAnnualIncome.setTypeface(typface2);
		tvInterests.setTypeface(typface2);
		tvMaritalStatus.setTypeface(typface2);
		tvSmokingHabbit.setTypeface(typface2);
		tvDrinkingHabbit.setTypeface(typface2);
		tvMothertongue.setTypeface(typface2);
		tvdob.setTypeface(typface2);
		tvethnicity.setTypeface(typface2);

		// Bio and profession are shown as stored, without the literal-null check used for the
		// fields below.
		etAboutme.setText(baseActivity.app.getbio());
		etprofession.setText(baseActivity.app.getProfessions());
		eteducation.setText(baseActivity.app.getEducation());

		// The text 0000-00-00 marks a profile with no birth date: the field stays blank and the
		// picker opens on today. Otherwise the stored value is split on dashes into year, month
		// and day parts, in that order.
		if (!baseActivity.app.getdob().equalsIgnoreCase("0000-00-00")) {
			tvsetdob.setText(baseActivity.app.getdob());

			dobSplite1 = baseActivity.app.getdob().split("-");
			System.out.println("array" + dobSplite1[0].toString());

			mDay = Integer.parseInt(dobSplite1[2].toString());
			int Month = Integer.parseInt(dobSplite1[1].toString());
			mYear = Integer.parseInt(dobSplite1[0].toString());
			// Calendar and the picker bundle both use 0-based months, so one is taken off the
			// stored month.
			mMonth = Month - 1;

		} else {
			tvsetdob.setText("");
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

		}

		// Values stored as the literal text null are shown as empty fields rather than as the
		// word.
		if (baseActivity.app.getEducation().equalsIgnoreCase("null")) {
			eteducation.setText("");
		} else {
			eteducation.setText(baseActivity.app.getEducation());
		}

		if (baseActivity.app.getInterest().equalsIgnoreCase("null")) {
			etInterests.setText("");
		} else {
			etInterests.setText(baseActivity.app.getInterest());
		}

		if (baseActivity.app.getmothertongue().equalsIgnoreCase("null")) {
			etMothertongue.setText("");
		} else {
			etMothertongue.setText(baseActivity.app.getmothertongue());
		}

		if (baseActivity.app.getincome().equalsIgnoreCase("null")) {
			etAnnualIncome.setText("");
		} else {
			etAnnualIncome.setText(baseActivity.app.getincome());
		}

		// Loads the user's own profile for the gallery: user_id and visitor_user_id are both the
		// current user. Offline only a toast appears and profile_images stays null, so the gallery
		// gets no adapter.
		if (baseActivity.getConnectivityStatus() == true) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", app.getUserID());
			params.put("visitor_user_id", app.getUserID());
			new OtherUserDetailsAsyncTask()
					.execute(new HashMap[] { params });
		} else {
			Toast.makeText(FacebookSdk.getApplicationContext(),
					"Please check network connection", Toast.LENGTH_LONG)
					.show();
		}

		ivChangeUserImage.setOnClickListener(this);
		save.setOnClickListener(this);
		// Number keyboard that also accepts a sign and a decimal point.
		etAnnualIncome.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// spinner funtionality

		ArrayAdapter<String> Religionadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_checked,
				Religion);
		spReligion.setAdapter(Religionadapter);
		String compareValueforReligion = baseActivity.app.getReligion();
		spReligion.setAdapter(Religionadapter);
		// A stored value of null leaves the spinner on position 0, the placeholder; any other
		// value is looked up by its exact text in the adapter.
		if (!compareValueforReligion.equalsIgnoreCase("null")) {
			int spinnerPosition = Religionadapter
					.getPosition(compareValueforReligion);
			spReligion.setSelection(spinnerPosition);
		}

		ArrayAdapter<String> Ethnicityadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_checked,
				ethnicity);
		spethnicity.setAdapter(Ethnicityadapter);
		String compareValueforethnicity = baseActivity.app.getEthnicity();
		spethnicity.setAdapter(Ethnicityadapter);
		if (!compareValueforethnicity.equalsIgnoreCase("null")) {
			int spinnerPosition = Ethnicityadapter
					.getPosition(compareValueforethnicity);
			spethnicity.setSelection(spinnerPosition);
		}

		ArrayAdapter<String> DrinkerHabbitadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_checked,
				DrinkerHabbit);
		spDrinkingHabbit.setAdapter(DrinkerHabbitadapter);
		String compareValueforDrinkerHabbit = baseActivity.app
				.getDrinkingHabbit();
		spDrinkingHabbit.setAdapter(DrinkerHabbitadapter);
		if (!compareValueforDrinkerHabbit.equalsIgnoreCase("null")) {
			int spinnerPosition = DrinkerHabbitadapter
					.getPosition(compareValueforDrinkerHabbit);
			spDrinkingHabbit.setSelection(spinnerPosition);
		}

		ArrayAdapter<String> SmokerHabbitadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_checked,
				SmokerHabbit);
		spSmokingHabbit.setAdapter(SmokerHabbitadapter);
		String compareValueforSmokerHabbit = baseActivity.app.getSmokerHabbit();
		spSmokingHabbit.setAdapter(SmokerHabbitadapter);
		if (!compareValueforSmokerHabbit.equalsIgnoreCase("null")) {
			int spinnerPosition = SmokerHabbitadapter
					.getPosition(compareValueforSmokerHabbit);
			spSmokingHabbit.setSelection(spinnerPosition);
		}

		ArrayAdapter<String> MaritalStatusadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_checked,
				MaritalStatus);
		spMaritalStatus.setAdapter(MaritalStatusadapter);
		String compareValueforMaritalStatus = baseActivity.app
				.getMaritalStatus();
		spMaritalStatus.setAdapter(MaritalStatusadapter);
		if (!compareValueforMaritalStatus.equalsIgnoreCase("null")) {
			int spinnerPosition = MaritalStatusadapter
					.getPosition(compareValueforMaritalStatus);
			spMaritalStatus.setSelection(spinnerPosition);
		}

		ArrayAdapter<String> Heightadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_checked,
				Height);
		spHeigth.setAdapter(Heightadapter);
		String compareValueforHeight = baseActivity.app.getHeight();
		spHeigth.setAdapter(Heightadapter);
		// Heights are matched as text, so a stored height only finds its entry when written
		// exactly like the list, with two decimals, e.g. 170.00.
		if (!compareValueforHeight.equalsIgnoreCase("null")) {
			int spinnerPosition = Heightadapter
					.getPosition(compareValueforHeight);
			spHeigth.setSelection(spinnerPosition);
		}

		// Each listener copies the selected item's text into its field; Android also reports the
		// initial selection once the spinner is laid out, which is how a pre-filled choice reaches
		// the field without a tap.
		spHeigth.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				Heightvalue = spHeigth.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spethnicity.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				ethnicityvalue = spethnicity.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spReligion.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				Religionvalue = spReligion.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spMaritalStatus.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				MaritalStatusvalue = spMaritalStatus.getSelectedItem()
						.toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spSmokingHabbit.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				SmokingHabbitvalue = spSmokingHabbit.getSelectedItem()
						.toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spDrinkingHabbit.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				DrinkingHabbitvalue = spDrinkingHabbit.getSelectedItem()
						.toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Tapping a thumbnail shows that image at once and records it in app as the profile image,
		// then asks the server by image id to make it the profile picture; offline the network
		// error dialog is shown but the local change stays. The gallery only has items after
		// OtherUserDetailsAsyncTask filled profile_images.
		gallery1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				baseActivity.imageLoader.DisplayImage(
						Constant.Url.IMAGE_URL
								+ baseActivity.app.getUserID() + "/"
								+ profile_images.get(position).getImage(),
						ivProfileimage);
				baseActivity.app.setUserprofileImage(profile_images.get(
						position).getImage());

				if (baseActivity.getConnectivityStatus()) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("user_id", baseActivity.app.getUserID());
					params.put("pics_id",
							profile_images.get(position).getId());
					new ImageChangeAsyncTask()
							.execute(new HashMap[] { params });
				} else {
					new DlgNetworkError(baseActivity).show();
				}

			}

		});
		// Opens the date picker seeded with the current mDay, mMonth and mYear and gives it
		// mHandler to send the chosen date back; the picker is added through a fragment
		// transaction under the tag date_picker.
		final OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle b = new Bundle();
				b.putInt("set_day", mDay);
				b.putInt("set_month", mMonth);
				b.putInt("set_year", mYear);
				DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
				datePicker.setHandler(mHandler);
				datePicker.setArguments(b);
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(datePicker, "date_picker");
				ft.commit();

			}
		};
		tvsetdob.setOnClickListener(listener);

		// Created here so Save can fill them; every Save reuses these same two objects.
		juserEducation = new JSONObject();
		juserwork = new JSONObject();
		return v;
	}

	/**
	 * Save gathers every field into params before validating, then checks the required fields in a
	 * fixed order and shows only the first failing message; nothing is posted until all checks and
	 * the age check pass.
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.btSave:

			// post form-date
			HashMap<String, String> params = new HashMap<String, String>();
			// New arrays on each press, so repeated saves send one entry each rather than a
			// growing list.
			arrayEducation = new JSONArray();
			arrayUserWork = new JSONArray();

			try {

				String education = eteducation.getText().toString().trim();
				// Only the education name and the profession name come from the form; every other
				// key is sent as an empty string.
				juserEducation.put("usereducation_id", "");
				juserEducation.put("educationstandard_name", education);
				juserEducation.put("specialization_subject", "");
				juserEducation.put("institute_name", "");
				juserEducation.put("passout_year", "");
				juserEducation.put("created", "");
				juserEducation.put("updated", "");
				arrayEducation.put(juserEducation);
			} catch (Exception e) {

			}

			try {
				String profession = etprofession.getText().toString().trim();

				juserwork.put("userprofession_id", "");
				juserwork.put("occupation_id", "");
				juserwork.put("profession_name", profession);
				juserwork.put("employer_name", "");
				juserwork.put("start_date", "");
				juserwork.put("end_date", "");
				juserwork.put("created", "");
				juserwork.put("updated", "");
				arrayUserWork.put(juserwork);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			// Spinner values are the texts captured by the listeners, not read from the spinners
			// here.
			params.put("user_id", baseActivity.app.getUserID());
			params.put("bio", etAboutme.getText().toString().trim());
			params.put("educations", arrayEducation.toString());
			params.put("professions", arrayUserWork.toString());
			params.put("height", Heightvalue);
			params.put("religion", Religionvalue);
			params.put("ethnicity", ethnicityvalue);
			params.put("smoker", SmokingHabbitvalue);
			params.put("drinker", DrinkingHabbitvalue);
			params.put("marital_status", MaritalStatusvalue);
			params.put("mother_tongue", etMothertongue.getText().toString()
					.trim());
			params.put("income", etAnnualIncome.getText().toString().trim());
			params.put("interests", etInterests.getText().toString().trim());
			// The dob goes out as shown in the date field, the text set at start-up or by
			// mHandler.
			params.put("dob", tvsetdob.getText().toString().trim());

			String dobText = tvsetdob.getText().toString().trim();
			if (etAboutme.getText().toString().trim().equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "Please enter About You",
						Toast.LENGTH_LONG).show();
			} else if (etInterests.getText().toString().trim()
					.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "Please enter Interests",
						Toast.LENGTH_LONG).show();
			} else if (dobText.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "Please Select Date of Birth",
						Toast.LENGTH_LONG).show();
			} else if (Heightvalue.equalsIgnoreCase("0")) {
				Toast.makeText(getActivity(), "Please enter Height",
						Toast.LENGTH_LONG).show();
			} else if (MaritalStatusvalue.equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please Select Marital Status",
						Toast.LENGTH_LONG).show();
			} else if (SmokingHabbitvalue.equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please Select Smoking Habit",
						Toast.LENGTH_LONG).show();
			} else if (DrinkingHabbitvalue.equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please Select Drinking Habit",
						Toast.LENGTH_LONG).show();
			} else if (Religionvalue.equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please Select Religion",
						Toast.LENGTH_LONG).show();
			} else if (ethnicityvalue.equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please enter Ethnicity",
						Toast.LENGTH_LONG).show();
			} else if (etMothertongue.getText().toString().trim()
					.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "Please enter Mother Tongue",
						Toast.LENGTH_LONG).show();
			} else {
				// Parts are taken as year, month and day in that order; e.g. with a birth year 20
				// years back and this year's birthday already past, getAgeInt returns 20 and the
				// request is sent. parseInt throws NumberFormatException on a part that is not a
				// number.
				dobSplite2 = dobText.split("-");
				int age = getAgeInt(
						Integer.parseInt(dobSplite2[0].toString()),
						Integer.parseInt(dobSplite2[1].toString()),
						Integer.parseInt(dobSplite2[2].toString()));

				// Ages under 18 stop the save with a toast; offline, the network dialog is shown
				// instead of posting.
				if (age >= 18) {
					if (baseActivity.getConnectivityStatus()) {
						new UserDitailsAsyncTask()
								.execute(new HashMap[] { params });
						System.out.println("@@@@@@@@@@!!!!!!" + params);

					} else {
						ShowDialog();
					}
				} else {
					Toast.makeText(getActivity(), "You must have 18+",
							Toast.LENGTH_LONG).show();
				}

				// Runs after every passing validation, whether or not the request was sent, so app
				// holds the chosen ethnicity and religion before the server answers.
				baseActivity.app.setEthnicity(ethnicityvalue);
				baseActivity.app.setReligion(Religionvalue);
			}
			break;
		case R.id.ivChangeProfilePicture:
			// Opens the camera or gallery chooser; the picked image comes back through
			// onActivityResult.
			PickImageFrom();

			break;
		}
	}

	// pick an image from the gallery
	private void uploadFromPhone() {
		// Accepts any image type; the request is started through getParentFragment(), so this
		// fragment has to sit inside another fragment.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		getParentFragment().startActivityForResult(photoPickerIntent,
				PICK_IMAGE);
	}

	// camera
	private void takePhoto() {
		// The camera writes straight into a new MediaStore row created with empty values, whose
		// URI is kept in imageFileUri for onActivityResult. Without mounted external storage an
		// alert shows the current storage state instead.
		String extState = Environment.getExternalStorageState();
		if (extState.equals(Environment.MEDIA_MOUNTED)) {

			ContentValues values = new ContentValues();
			imageFileUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);

			getParentFragment().startActivityForResult(i,
					CAPTURE_IMAGE_FROM_CAMERA);
		} else {
			new AlertDialog.Builder(getActivity())
					.setMessage(
							"External Storage (SD Card) is required.\n\nCurrent state: "
									+ extState).setCancelable(true).create()
					.show();
		}
	}

	/**
	 * Turns a returned picture into a saved JPEG and uploads it. Each image branch sets filePath
	 * only when decoding and saving succeed; a cancelled or failed pick leaves it null and ends in
	 * the Please pick your Image toast, and any other request code returns before the upload step.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picture of this result is uploaded.
		filePath = null;

		switch (requestCode) {
		case PICK_IMAGE:
			// Gallery images are downscaled and rotated by decodeUri, saved, and then shown from
			// the saved file.
			if (resultCode == Activity.RESULT_OK) {
				Uri selectedImage = data.getData();
				try {
					Bitmap bitmap = decodeUri(selectedImage);
					filePath = saveImage(bitmap, getActivity())
							.getAbsolutePath();
					ivProfileimage.setImageBitmap(BitmapFactory
							.decodeFile(filePath));

					bitmap = BitmapFactory.decodeFile(filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			break;

		case CAPTURE_IMAGE_FROM_CAMERA:
			if (resultCode == Activity.RESULT_OK) {

				// Target box of 400 dp each way converted to pixels; on a display of density 2.0
				// that is 800 px.
				int dh = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 400, getResources()
								.getDisplayMetrics());
				int dw = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 400, getResources()
								.getDisplayMetrics());
				try {
					BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
					// First pass reads only the width and height, without allocating pixels.
					bmpFactoryOptions.inJustDecodeBounds = true;

					InputStream inputStream = getActivity()
							.getContentResolver().openInputStream(imageFileUri);
					BitmapFactory.decodeStream(inputStream, null,
							bmpFactoryOptions);

					// Ratios are rounded up: a 3000 x 4000 photo against an 800 px box gives
					// widthRatio 4 and heightRatio 5. Sampling applies only when both sides exceed
					// the box, and then the larger ratio wins, here 5; if either ratio is 1 the
					// photo is decoded at full size.
					int heightRatio = (int) Math
							.ceil(bmpFactoryOptions.outHeight / (float) dh);
					int widthRatio = (int) Math
							.ceil(bmpFactoryOptions.outWidth / (float) dw);

					if (heightRatio > 1 && widthRatio > 1) {
						if (heightRatio > widthRatio) {
							bmpFactoryOptions.inSampleSize = heightRatio;
						} else {
							bmpFactoryOptions.inSampleSize = widthRatio;
						}
					}

					bmpFactoryOptions.inJustDecodeBounds = false;

					// The stream is opened again because the bounds pass read through the first
					// one.
					inputStream = getActivity().getContentResolver()
							.openInputStream(imageFileUri);
					Bitmap bmp = BitmapFactory.decodeStream(inputStream, null,
							bmpFactoryOptions);

					// Rotation comes from the EXIF tag of the photo the camera wrote; a rotation
					// of 0 leaves the bitmap as it is.
					int rotation = getCameraPhotoOrientation(getActivity(),
							imageFileUri);
					Matrix matrix = new Matrix();
					matrix.preRotate(rotation);

					bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
							bmp.getHeight(), matrix, true);

					filePath = saveImage(bmp, getActivity()).getAbsolutePath();
					ivProfileimage.setImageBitmap(BitmapFactory
							.decodeFile(filePath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			// Not a picture pick: nothing to upload.
			return;
		}

		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("user_id", baseActivity.app.getUserID());
		// Uploading needs both a connection and a saved file; offline, the network dialog is shown
		// even when no file was saved.
		if (baseActivity.getConnectivityStatus() == true) {
			if (filePath != null) {
				new UserImageUploadAsyncTask().execute();
			} else {
				Toast.makeText(getActivity(), "Please pick your Image",
						Toast.LENGTH_LONG).show();

			}

		} else {
			ShowDialog();
		}

	}

	/**
	 * Halves the size while both halves stay at least 140 px: a 1000 x 800 image halves to 500 x
	 * 400 and then 250 x 200, and stops because 125 is under 140, giving inSampleSize 4. The
	 * MediaStore orientation read first is applied through a rotation matrix when it is not 0.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		int rotation = getOrientation(getActivity(), selectedImage);

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// Bounds-only decode; the stream is opened again for the real decode below.
		BitmapFactory.decodeStream(getActivity().getContentResolver()
				.openInputStream(selectedImage), null, o);

		// The new size we want to scale to
		final int REQUIRED_SIZE = 140;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;

		Bitmap bmp = BitmapFactory.decodeStream(getActivity()
				.getContentResolver().openInputStream(selectedImage), null, o2);

		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.preRotate(rotation);

			// Create a new Bitmap based off the original bitmap
			// but with the matrix applied.
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
		}

		return bmp;
	}

	/**
	 * Queries the orientation column for the URI and returns its first row's value in degrees, or
	 * -1 when the query yields no row; the finally block closes the cursor on both paths.
	 */
	private int getOrientation(Context context, Uri photoUri) {

		Cursor cursor = context
				.getContentResolver()
				.query(photoUri,
						new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
						null, null, null);

		try {
			if (cursor.moveToFirst())
				return cursor.getInt(0);

			else
				return -1;

		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 into a folder named after the package under external
	 * storage, creating the folder when absent. The file name is the current time in milliseconds,
	 * so a second save in the same millisecond replaces the first. Write errors are only printed,
	 * and the File is returned even when writing failed.
	 */
	private File saveImage(Bitmap myBitmap, Context context) {

		File myDir = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		if (!myDir.exists()) {

			myDir.mkdir();
		}

		Date d = new Date();
		long time = d.getTime();

		File file = new File(myDir, time + ".jpg");
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
	 * and 270, and any other or missing tag gives 0. The stream is closed by try-with-resources.
	 * On an exception the stack trace is printed and rotateimage is returned as it stands at that
	 * point.
	 */
	public static int getCameraPhotoOrientation(Context context, Uri imageUri) {

		try {
			context.getContentResolver().notifyChange(imageUri, null);
			rotateimage = 0;

			ExifInterface exif;
			try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
				exif = new ExifInterface(in);
			}
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotateimage = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotateimage = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotateimage = 90;
				break;
			default:
				rotateimage = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rotateimage;
	}

	/**
	 * Uploads the file at filePath as the multipart field userfile, with the user id, through the
	 * HttpClient from app. On success the returned user id and profile image replace the stored
	 * ones, and the image list is rewritten: emptyImageable once, then inserImageIntoDb for each
	 * name and id pair.
	 */
	private class UserImageUploadAsyncTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Shown on the main thread before the worker starts and dismissed first thing in
			// onPostExecute.
			baseActivity.showProgressBar();

		}

		@Override
		protected String doInBackground(String... param) {
			String sResponse = null;
			try {

				HttpClient httpClient = baseActivity.app.getHttpClient();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", baseActivity.app.getUserID());

				HashMap<String, File> files = new HashMap<String, File>();
				files.put("userfile", new File(filePath));
				Log.e("***TAG", filePath);
				Log.e("***TAG@@", params.toString());
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("X-API-KEY", baseActivity.app.getXapiKey());
				// The API key is passed to sendHttpPost together with the text parameters and the
				// file map.
				sResponse = httpClient.sendHttpPost(
						Constant.Url.IMAGEUPLOAD,
						params, files, baseActivity.app.getXapiKey());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return sResponse;
		}

		@Override
		protected void onPostExecute(String sResponse) {
			baseActivity.dismissProgressBar();
			System.out.println("sResponse@@" + sResponse);
			try {
				// A null response becomes an empty string, which fails to parse; the JSONException
				// is printed and no toast appears.
				JSONObject jStatus = new JSONObject(sResponse == null ? "" : sResponse);
				statusforImage = jStatus.getBoolean("status");
				String error = jStatus.getString("error");
				baseActivity.app.setErrorMsg(error);
				if (statusforImage) {
					JSONObject jUser = jStatus.getJSONObject("response")
							.getJSONObject("user");
					String User_id = jUser.getString("user_id");
					baseActivity.app.setUserID(User_id);
					String userprofileimage = jUser.getString("user_image");
					baseActivity.app.setUserprofileImage(userprofileimage);
					JSONArray ArrayImage = jUser.getJSONArray("images");
					baseActivity.db.emptyImageable();
					for (int i = 0; i < ArrayImage.length(); i++) {
						JSONObject objImage = ArrayImage.getJSONObject(i);
						String user_image = objImage.getString("user_image");
						String userImage_id = objImage.getString("userimage_id");
						baseActivity.db.inserImageIntoDb(user_image,
								userImage_id);
					}

					Toast.makeText(getActivity(),
							"your profile image has been successfully updated",
							Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(getActivity(),
							baseActivity.app.getErrorMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Posts the edited profile through the OkHttp client held by app, with version, build and
	 * API-key headers, then copies the returned user record back into app.
	 */
	private class UserDitailsAsyncTask extends
			AsyncTask<HashMap<String, String>, Void, String> {
		@Override
		protected void onPreExecute() {
			baseActivity.showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			System.out.println("abc@@@@!!!@@@@" + params[0].toString());
			String sResponce = null;
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY",
						baseActivity.app.getXapiKey());
				sResponce = baseActivity.app.getOKHttpClient().post(
						Constant.Url.USERDETAILSUPLOAD,
						header, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sResponce;
		}

		@Override
		protected void onPostExecute(String result) {
			baseActivity.dismissProgressBar();
			System.out.println("@@@@@@@@@@!!!!!!" + result);
			// Without a readable answer the save has failed.
			status = false;
			// This text is what the final toast shows when the response is missing or cannot be
			// parsed.
			error = "try again";
			try {
				JSONObject jStatus = new JSONObject(result == null ? "" : result);
				status = jStatus.getBoolean("status");
				error = jStatus.getString("error");
				baseActivity.app.setErrorMsg(error);
				if (status) {
					JSONObject jUser = jStatus.getJSONObject("response")
							.getJSONObject("user");
					// The record replaces the stored profile field by field; a missing key throws
					// JSONException, leaving the fields already copied updated and the rest
					// unchanged.
					String User_id = jUser.getString("user_id");
					baseActivity.app.setUserID(User_id);
					String userprofileimage = jUser.getString("user_image");
					baseActivity.app.setUserprofileImage(userprofileimage);

					String ethnicity = jUser.getString("ethnicity");
					baseActivity.app.setEthnicity(ethnicity);
					String Height = jUser.getString("height");
					baseActivity.app.setHeight(Height);
					String religion = jUser.getString("religion");
					baseActivity.app.setReligion(religion);
					String facebook_id = jUser.getString("facebook_id");
					baseActivity.app.setFbUserID(facebook_id);
					String linkedinId = jUser.getString("linkedin_id");
					baseActivity.app.setLinkedinId(linkedinId);
					String email = jUser.getString("email");
					baseActivity.app.setEmail(email);
					String username = jUser.getString("name");
					baseActivity.app.setUserName(username);

					String gender = jUser.getString("gender");
					baseActivity.app.setGender(gender);
					String bio = jUser.getString("bio");
					baseActivity.app.setbio(bio);
					// The value is not kept, but getString still throws when the key is absent,
					// which ends the copy here.
					jUser.getString("hometown");
					String location = jUser.getString("location");
					baseActivity.app.setLocation(location);
					dob = jUser.getString("dob");
					baseActivity.app.setdob(dob);
					dobSplite = dob.split("-");

					String smoker = jUser.getString("smoker");
					baseActivity.app.setSmokerHabbit(smoker);
					String drinker = jUser.getString("drinker");
					baseActivity.app.setDrinkingHabbit(drinker);
					String marital_status = jUser.getString("marital_status");
					baseActivity.app.setMaritalStatus(marital_status);

					String income = jUser.getString("income");
					baseActivity.app.setincome(income);
					String mother_tongue = jUser.getString("mother_tongue");
					baseActivity.app.setmothertongue(mother_tongue);
					String createDate = jUser.getString("created");
					baseActivity.app.setcreateDate(createDate);
					String interests = jUser.getString("interests");
					baseActivity.app.setInterest(interests);

					// Each image entry has to contain user_image and profile_pic, though neither
					// value is kept; a missing key ends parsing here.
					JSONArray ArrayImage = jUser.getJSONArray("images");
					for (int i = 0; i < ArrayImage.length(); i++) {
						JSONObject objImage = ArrayImage.getJSONObject(i);
						objImage.getString("user_image");
						objImage.getString("profile_pic");

					}

					// Reset before building, so the text reflects only this response; each entry
					// adds its standard name, a space, its institute name and a newline, so two
					// entries give two lines.
					Educationditails = "";
					JSONArray ArrayEducation = jUser.getJSONArray("educations");
					for (int i = 0; i < ArrayEducation.length(); i++) {
						JSONObject objEducation = ArrayEducation
								.getJSONObject(i);
						String educationstandard_name = objEducation
								.getString("educationstandard_name");
						String institute_name = objEducation
								.getString("institute_name");

						Educationditails = Educationditails
								+ educationstandard_name + " " + institute_name
								+ "\n";
					}
					baseActivity.app.setEducation(Educationditails);

					professiondetails = "";
					JSONArray ArrayProfessions = jUser
							.getJSONArray("professions");
					for (int i = 0; i < ArrayProfessions.length(); i++) {
						JSONObject objProfesssions = ArrayProfessions
								.getJSONObject(i);
						String employer_name = objProfesssions
								.getString("employer_name");
						String profession_name = objProfesssions
								.getString("profession_name");

						professiondetails = professiondetails + employer_name
								+ " " + profession_name + "\n";
					}
					baseActivity.app.setProfessions(professiondetails);

					// Recomputes and stores the age from the returned dob, with parts taken as
					// year, month and day; a day part of 0 stores an empty age.
					getAge(
							Integer.parseInt(dobSplite[0].toString()),
							Integer.parseInt(dobSplite[1].toString()),
							Integer.parseInt(dobSplite[2].toString()));

				} else {
					Toast.makeText(getActivity(), "Try again..",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// Runs whatever happened above: a false server status shows both Try again.. and the
			// server's error text, and a missing response shows try again.
			if (status) {
				Toast.makeText(getActivity(), "Successfully Update",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Fetches the user's own profile at start-up only to set the main picture and fill the
	 * gallery; the other fields in the response are not read here.
	 */
	private class OtherUserDetailsAsyncTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			baseActivity.showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String sResponce = null;
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				sResponce = app.getOKHttpClient().post(
						Constant.Url.OTHERPROFILE,
						header, params[0]);

			} catch (Exception e) {

				e.printStackTrace();
				System.out.println("@@@@ Exception");
			}
			return sResponce;

		}

		protected void onPostExecute(String result) {
			System.out.println("#### Self Profile Response: " + result);
			baseActivity.dismissProgressBar();
			// A null result means the request threw in doInBackground.
			if (result != null) {
				try {
					JSONObject jStatus = new JSONObject(result);
					Boolean status = jStatus.getBoolean("status");
					String error = jStatus.getString("error");
					app.setErrorMsg(error);
					System.out.println("error@@@" + error);
					if (status) {
						// A new list is built on each successful response, so the gallery never
						// shows entries from an earlier fetch.
						profile_images = new ArrayList<Image>();
						JSONObject jUser = jStatus.getJSONObject("response")
								.getJSONObject("user");

						String userprofileimage = jUser.getString("user_image");
						baseActivity.app.setUserprofileImage(userprofileimage);

						// Main picture URL is IMAGE_URL, then the user id, a slash and the
						// returned image file name.
						baseActivity.imageLoader.DisplayImage(
								Constant.Url.IMAGE_URL
										+ baseActivity.app.getUserID() + "/"
										+ baseActivity.app.getUserprofileImage(),
								ivProfileimage);

						JSONArray ArrayImage = jUser.getJSONArray("images");
						int ImageCount = ArrayImage.length();
						System.out.println("ImageCount@@"
								+ String.valueOf(ImageCount));
						for (int i = 0; i < ArrayImage.length(); i++) {
							JSONObject objImage = ArrayImage.getJSONObject(i);
							String otheruser_image = objImage
									.getString("user_image");
							String otheruserImage_id = objImage
									.getString("userimage_id");
							System.out
									.println("otherImage" + otheruser_image
											+ otheruserImage_id);

							profile_images.add(new Image(otheruser_image,
									otheruserImage_id));
							// The adapter reads profile_images directly, so after the last pass it
							// covers the whole list; with an empty images array the loop never
							// runs and the gallery keeps any earlier adapter.
							gallery1.setAdapter(new ImageAdapter(
									getActivity()));
						}
					} else {
						Toast.makeText(FacebookSdk.getApplicationContext(),
								"Please try again", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(FacebookSdk.getApplicationContext(),
						"Please try again", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Image name and id pairs for the gallery; null until OtherUserDetailsAsyncTask succeeds, and
	 * read by both ImageAdapter and the gallery click listener.
	 */
	ArrayList<Image> profile_images = null;

	/**
	 * Asks the server to make the image with pics_id the profile picture; the screen and app
	 * already show it before this runs, and a failure only shows a toast.
	 */
	private class ImageChangeAsyncTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			baseActivity.showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String sResponce = null;
			try {
				params[0].toString();

				HashMap<String, String> header = new HashMap<String, String>();

				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY",
						baseActivity.app.getXapiKey());

				// Sends user_id and pics_id with the same version, build and key headers as the
				// profile save.
				sResponce = baseActivity.app.getOKHttpClient().post(
						Constant.Url.PROFILEPICCHANGE,
						header, params[0]);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return sResponce;

		}

		@Override
		protected void onPostExecute(String result) {
			baseActivity.dismissProgressBar();
			System.out.println("!!!!@@" + result);
			Boolean imageStatus = null;
			try {
				JSONObject jStatus = new JSONObject(result == null ? "" : result);
				imageStatus = jStatus.getBoolean("status");
				String error = jStatus.getString("error");
				baseActivity.app.setErrorMsg(error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// imageStatus stays null when the response is missing or unreadable, and
			// Boolean.TRUE.equals treats that the same as false.
			if (!Boolean.TRUE.equals(imageStatus)) {
				Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	/**
	 * Adapter over profile_images for the gallery; each getView builds a fresh 200 x 150 px
	 * ImageView and asks the image loader for IMAGE_URL plus the user id plus the file name,
	 * without reusing convertView.
	 */
	public class ImageAdapter extends BaseAdapter {
		private int itemBackground;
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
			for (int i = 0; i < profile_images.size(); i++) {
			}
		}

		// ---returns the number of images---
		public int getCount() {
			return profile_images.size();
		}

		// ---returns the item---
		public Object getItem(int position) {
			return profile_images.get(position);
		}

		// ---returns the ID of an item---
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		// ---returns an ImageView view---
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);

			baseActivity.imageLoader.DisplayImage(
					Constant.Url.IMAGE_URL
					+ baseActivity.app.getUserID()
					+ "/" + profile_images.get(position).getImage(), imageView);

			imageView.setLayoutParams(new Gallery.LayoutParams(200, 150));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundColor(Color.TRANSPARENT);
			return imageView;
		}
	}

	/**
	 * Age in whole years from a 1-based year, month and day: the difference in years, less one
	 * when today's day of the year comes before the birth date's. E.g. with a birth year 25 years
	 * back and a birthday later this year, 25 becomes 24. It also stores the age in app, or an
	 * empty string when day is 0, and returns it as text.
	 */
	public String getAge(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		// month comes 1-based from the date string, Calendar expects 0-based
		dob.set(year, month - 1, day);
		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}

		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();
		System.out.println("userage!!" + userage);
		if (day == 0) {
			baseActivity.app.setAge("");
		} else {
			baseActivity.app.setAge(userage);
		}
		return userage;

	}

	/**
	 * Same computation and same write to app as getAge, but returns the age as an int for the 18+
	 * check in Save.
	 */
	public int getAgeInt(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		// month comes 1-based from the date string, Calendar expects 0-based
		dob.set(year, month - 1, day);

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}

		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();

		System.out.println("userage!!" + userage);
		if (day == 0) {
			baseActivity.app.setAge("");
		} else {
			baseActivity.app.setAge(userage);
		}
		return ageInt;

	}

	/**
	 * Full-screen transparent dialog showing the message last stored with setErrorMsg; tapping the
	 * yes row closes it.
	 */
	public void ShowDialogSuccessimage() {
		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_errormsg);
		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);
		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvTitle2 = (TextView) dialog.findViewById(R.id.tvTitle2);
		Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle2.setTypeface(typface1);
		tvTitle2.setText(baseActivity.app.getErrorMsg());
		llYesLebel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Network-status dialog shown when Save or the upload finds no connection; its text comes from
	 * the layout, and the yes row closes it.
	 */
	public void ShowDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_networkstatus);
		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);
		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
		Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);
		llYesLebel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Three-choice dialog: gallery and camera start their pick through uploadFromPhone or
	 * takePhoto and then close the dialog, and cancel only closes it. The click listeners sit on
	 * the text views, not on the surrounding rows.
	 */
	public void PickImageFrom() {
		final Dialog dialog = new Dialog(getActivity(),
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_pickimagefrom);
		LinearLayout llCamera = (LinearLayout) dialog
				.findViewById(R.id.llCamera);
		LinearLayout llGallery = (LinearLayout) dialog
				.findViewById(R.id.llGallery);
		LinearLayout llCancel = (LinearLayout) dialog
				.findViewById(R.id.llCancel);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		TextView tvGallery = (TextView) dialog.findViewById(R.id.tvGallery);
		TextView tvCamera = (TextView) dialog.findViewById(R.id.tvCamera);
		Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvCancel.setTypeface(typface1);
		tvGallery.setTypeface(typface1);
		tvCamera.setTypeface(typface1);
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is started before the dialog closes; its result arrives later through
				// onActivityResult.
				uploadFromPhone();
				dialog.dismiss();
			}
		});
		tvCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

}
