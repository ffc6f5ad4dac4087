/*
 * Loads the saved partner preferences from the application object into spinners and text fields.
 * On save it collects them into one parameter map keyed by the server's field names and posts it
 * from a background task. Each spinner either has a parallel code array, so its position picks the
 * code sent, or sends its shown text. The task shows the progress dialog before the request and
 * dismisses it on every result. On success it writes each returned value back into the application
 * object and finishes with RESULT_OK.
 */
package com.garvanix.merijaan.activity;

import com.garvanix.merijaan.application.Constant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the partner preferences that PartnerPreferencesActivity shows, sends them to
 * partner_preference_update and stores the server's answer. PartnerPreferencesActivity reloads
 * itself in onRestart, so it shows the new values when this screen finishes.
 */
public class PartnerPreferencesEditActivity extends BaseActivity implements
		View.OnClickListener {
	// Choices as the profile editor offers them; "Select" means unset.
	private static final String[] MARITAL_STATUS = { "Select", "Single", "Married",
			"Widow/Widower", "Divorced", "Awaiting Divorced" };
	private static final String[] SMOKER_HABBIT = { "Select", "Non smoker",
			"Regular smoker", "Light smoker" };
	private static final String[] DRINKER_HABBIT = { "Select", "Non drinker",
			"Regular drinker", "Light drinker" };
	private static final String[] RELIGION = { "Select", "Christian", "Catholic",
			"Jewish", "Muslim", "Unitarianbuddhist", "Hindu", "Agnostic",
			"Atheist", "Other" };
	private static final String[] ETHNICITY = { "Select", "White/Caucasian", "Asian",
			"South Asian", "Hispanic/Latino", "Pacific Islander",
			"Middle Eastern/Arab", "Native-American", "Black/African-Descent",
			"Other" };
	// Letter-coded choices: labels shown, codes sent.
	private static final String[] YES_NO = { "Select", "Yes", "No" };
	/**
	 * Each codes array lines up by index with its labels array, so position 0, Select, maps to an
	 * empty code. The two arrays must stay the same length, or code() reads past the end.
	 */
	private static final String[] YES_NO_CODES = { "", "Y", "N" };
	private static final String[] INTENSION = { "Select", "Dating", "Marriage" };
	private static final String[] INTENSION_CODES = { "", "D", "M" };
	private static final String[] LOOKING_FOR = { "Select", "Male", "Female" };
	private static final String[] LOOKING_FOR_CODES = { "", "M", "F" };

	/**
	 * These views are found in onCreate after setContentView and read again in onClick.
	 */
	private Spinner spVerifiedUser, spIntension, spLookingFor, spHeightFrom, spHeightTo,
			spMaritalStatus, spSmokingHabbit, spDrinkingHabbit, spReligion, spEthnicity;
	private EditText etAgeFrom, etAgeTo, etMotherTongue, etDegree, etCountry, etState, etCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnerpreferences_edit);

		// Heights 135.00 to 213.00 cm, as the profile editor sends them.
		String[] heights = new String[79];
		// The same array serves as both labels and codes for the two height spinners; for example
		// i = 25 gives 160.00.
		for (int i = 0; i < heights.length; i++) {
			heights[i] = (135 + i) + ".00";
		}

		// The stored value picks the first selection; for example a stored primary_looking_for of
		// F is found at index 2 in LOOKING_FOR_CODES, so Female is shown.
		spVerifiedUser = spinner(R.id.sp_verified_user, YES_NO, YES_NO_CODES, app.getprimary_verified_user());
		spIntension = spinner(R.id.sp_intension, INTENSION, INTENSION_CODES, app.getpartner_intension());
		spLookingFor = spinner(R.id.sp_looking_for, LOOKING_FOR, LOOKING_FOR_CODES, app.getprimary_looking_for());
		etAgeFrom = editText(R.id.et_age_from, app.getpartner_age_from());
		etAgeTo = editText(R.id.et_age_to, app.getpartner_age_to());
		// The heights list has no Select entry, so a stored height that is not in it, such as 160
		// without decimals, falls back to position 0 and shows 135.00.
		spHeightFrom = spinner(R.id.sp_height_from, heights, heights, app.getpartner_height_from());
		spHeightTo = spinner(R.id.sp_height_to, heights, heights, app.getpartner_height_to());
		// Here the labels are also the codes, so a stored value is selected only if it equals the
		// label text exactly, case included.
		spMaritalStatus = spinner(R.id.sp_marital_status, MARITAL_STATUS, MARITAL_STATUS, app.getpartner_marital_status());
		spSmokingHabbit = spinner(R.id.sp_smoking_habbit, SMOKER_HABBIT, SMOKER_HABBIT, app.getpartner_smoking_habbit());
		spDrinkingHabbit = spinner(R.id.sp_drinking_habbit, DRINKER_HABBIT, DRINKER_HABBIT, app.getpartner_drinking_habbit());
		etMotherTongue = editText(R.id.et_mothertongue, app.getpartner_mothertongue());
		spReligion = spinner(R.id.sp_religion, RELIGION, RELIGION, app.getpartner_religion());
		spEthnicity = spinner(R.id.sp_ethnicity, ETHNICITY, ETHNICITY, app.getpartner_ethnicity());
		etDegree = editText(R.id.et_degree, app.getpartner_degree());
		etCountry = editText(R.id.et_country, app.getpartner_country());
		etState = editText(R.id.et_state, app.getpartner_state());
		etCity = editText(R.id.et_city, app.getpartner_city());

		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	/**
	 * Selects the position of value within codes. indexOf returns -1 for a null or unknown value,
	 * and Math.max turns that into position 0.
	 */
	private Spinner spinner(int id, String[] labels, String[] codes, String value) {
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_checked, labels));
		spinner.setSelection(Math.max(0, Arrays.asList(codes).indexOf(value)));
		return spinner;
	}

	/**
	 * Maps the selected position back through the same codes array that built the spinner, so a
	 * spinner left at Select yields the empty code.
	 */
	private String code(Spinner spinner, String[] codes) {
		return codes[spinner.getSelectedItemPosition()];
	}

	// Unset values are stored as null or the text "null".
	private EditText editText(int id, String value) {
		EditText editText = (EditText) findViewById(id);
		if (value != null && !value.equalsIgnoreCase("null")) {
			editText.setText(value);
		}
		return editText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", app.getUserID());
			params.put("primary_verified_user", code(spVerifiedUser, YES_NO_CODES));
			params.put("primary_intension", code(spIntension, INTENSION_CODES));
			params.put("primary_looking_for", code(spLookingFor, LOOKING_FOR_CODES));
			// Text fields are trimmed before sending, so a field holding only spaces is sent as an
			// empty string.
			params.put("basic_age_from", etAgeFrom.getText().toString().trim());
			params.put("basic_age_to", etAgeTo.getText().toString().trim());
			params.put("basic_height_from", spHeightFrom.getSelectedItem().toString());
			params.put("basic_height_to", spHeightTo.getSelectedItem().toString());
			// Label-coded spinners send the shown text itself, so one left unset sends the word
			// Select, unlike the letter-coded spinners above, which send an empty string.
			params.put("basic_marital_status", spMaritalStatus.getSelectedItem().toString());
			params.put("basic_smoking_habbit", spSmokingHabbit.getSelectedItem().toString());
			params.put("basic_drinking_habbit", spDrinkingHabbit.getSelectedItem().toString());
			params.put("religious_mothertongue", etMotherTongue.getText().toString().trim());
			params.put("religious_religion", spReligion.getSelectedItem().toString());
			params.put("religious_ethnicity", spEthnicity.getSelectedItem().toString());
			params.put("professional_degree", etDegree.getText().toString().trim());
			params.put("location_country", etCountry.getText().toString().trim());
			params.put("location_state", etState.getText().toString().trim());
			params.put("location_city", etCity.getText().toString().trim());
			// Without a connection nothing is sent and the form stays open behind the toast.
			if (getConnectivityStatus()) {
				new PartnerPreferenceAsyncTask().execute(params);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please check you Network Connection",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	private class PartnerPreferenceAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before doInBackground, so the dialog is up for the whole
			// request.
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			// Any exception, from the network or elsewhere, leaves s null, and onPostExecute
			// reports that as Try again.
			String s = null;
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				// params[0] is the map built in onClick; only the first map passed to execute is
				// sent.
				s = app.getOKHttpClient().post(Constant.Url.PARTNERPREF, header, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first so the dialog closes on every path below, including the early return
			// and a JSON error.
			dismissProgressBar();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Try again..", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				JSONObject jStatus = new JSONObject(result);
				// If status is missing, getBoolean throws and control goes to the catch below,
				// which only prints the stack trace.
				if (jStatus.getBoolean("status")) {
					JSONObject jpreferences = jStatus.getJSONObject("response")
							.getJSONObject("user").getJSONObject("userpreferences");
					// Each getString throws JSONException on a missing key. Setters that ran
					// before it have already taken effect, so the application object can be left
					// partly updated while the screen stays open.
					app.setprimary_verified_user(jpreferences.getString("primary_verified_user"));
					app.setpartner_intension(jpreferences.getString("primary_intension"));
					app.setprimary_looking_for(jpreferences.getString("primary_looking_for"));
					app.setpartner_age_from(jpreferences.getString("basic_age_from"));
					app.setpartner_age_to(jpreferences.getString("basic_age_to"));
					app.setpartner_height_from(jpreferences.getString("basic_height_from"));
					app.setpartner_height_to(jpreferences.getString("basic_height_to"));
					app.setpartner_marital_status(jpreferences.getString("basic_marital_status"));
					app.setpartner_smoking_habbit(jpreferences.getString("basic_smoking_habbit"));
					app.setpartner_drinking_habbit(jpreferences.getString("basic_drinking_habbit"));
					app.setpartner_mothertongue(jpreferences.getString("religious_mothertongue"));
					app.setpartner_religion(jpreferences.getString("religious_religion"));
					app.setpartner_ethnicity(jpreferences.getString("religious_ethnicity"));
					app.setpartner_degree(jpreferences.getString("professional_degree"));
					app.setpartner_country(jpreferences.getString("location_country"));
					app.setpartner_state(jpreferences.getString("location_state"));
					app.setpartner_city(jpreferences.getString("location_city"));
					// RESULT_OK tells a caller that started this screen for a result that the save
					// succeeded; finish returns to the previous screen.
					setResult(RESULT_OK);
					finish();
				} else {
					// When status is false the server's error text is shown and the form stays
					// open for another try.
					Toast.makeText(getApplicationContext(), jStatus.getString("error"),
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
