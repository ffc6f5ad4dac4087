/*
 * Runs the LinkedIn sign-in step of onboarding, and also lets the user skip it. onCreate sets up
 * the screen and may show first-run and incomplete-profile dialogs. The sign-in button opens a
 * LinkedinDialog, whose verifier callback gets an access token and reads the user's profile. It
 * then hands the key profile values to LinkedinDetailsToServerAsyncTask, which posts them to the
 * server. From the reply it copies the user record and partner preferences into the shared app
 * object before opening MainActivity. The app's LinkedIn login flag is the shared state: once it
 * is true, later launches of this screen go straight to MainActivity.
 */
package com.garvanix.merijaan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.linkedin.Config;
import com.garvanix.merijaan.linkedin.LinkedinDialog;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Person;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both buttons itself. The profile fields and the reply fields status and error
 * are filled by callbacks during sign-in, not in onCreate.
 */
public class LinkedinSingInActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_linkedin_singin,btn_skip;
	/**
	 * Copied into the app through setLoginLi. That stored flag, not this field, is what onCreate
	 * and onClick check later.
	 */
	private Boolean login = false;

	Activity context;
	LinkedInRequestToken liToken;
	LinkedInApiClient client;
	public static final String OAUTH_CALLBACK_HOST = "litestcalback";
	/**
	 * Both are built once per activity instance from the Config consumer key and secret. The token
	 * exchange in onVerify uses LinkedinDialog's static service and request token, while the API
	 * client that reads the profile comes from this factory field.
	 */
	final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService(
					Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);
	final LinkedInApiClientFactory factory = LinkedInApiClientFactory
			.newInstance(Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);

	LinkedInAccessToken accessToken = null;

	private TextView header,header2,header3,header4,header5;
	private String name,linked_id;
	private String industry,profile_imageurl;
	private String[] dobSplite;
	private Boolean status;
	private String error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_linkedinsingin);

		// Allow network access on the main thread
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// When the LinkedIn step was already done or skipped, MainActivity is started at once.
		// This activity is not finished, so the rest of onCreate still runs, including its dialog
		// checks.
		if(app.getLoginLi()){
			Intent in = new Intent(LinkedinSingInActivity.this,
					 MainActivity.class);
			LinkedinSingInActivity.this.startActivity(in);
		}else{
			activity = LinkedinSingInActivity.this;
		}

		header = (TextView) findViewById(R.id.tv_header);
		header2 = (TextView) findViewById(R.id.tv_header2);
		header3 = (TextView) findViewById(R.id.tv_header3);
		header4 = (TextView) findViewById(R.id.tv_header4);
		header5 = (TextView) findViewById(R.id.tv_header5);

		btn_linkedin_singin = (Button) findViewById(R.id.btnLinkedinSingin);
		btn_skip = (Button) findViewById(R.id.btnSkip);
		btn_linkedin_singin.setOnClickListener(this);
		btn_skip.setOnClickListener(this);

		// One typeface is loaded from assets and shared by the five headers and the sign-in
		// button. The skip button keeps its default font.
		Typeface typface = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		header.setTypeface(typface);
		header2.setTypeface(typface);
		header3.setTypeface(typface);
		header4.setTypeface(typface);
		header5.setTypeface(typface);

		btn_linkedin_singin.setTypeface(typface);
		
		// The flag stays true only until the OK button in the privacy dialog clears it, so this
		// dialog appears at most once per registration.
		if(app.getfirst_time_registration()){
			ShowDialogPrivacy();
		}
		else
		{
			System.out.println(app.getfirst_time_registration());
		}
		// The profile values are compared with the literal strings "null" and "", and height also
		// with "0.00". The else-if chain shows at most one dialog. For example, with height "5.10"
		// and education "", the second branch fires and the later checks are skipped. This dialog
		// can appear on top of the privacy dialog.
		if(app.getHeight().equalsIgnoreCase("0.00") || app.getHeight().equalsIgnoreCase("null")){
			ShowDialogFillDetails();
		}else if(app.getEducation().equalsIgnoreCase("null") || app.getEducation().equalsIgnoreCase("")){
			ShowDialogFillDetails();
		}else if(app.getProfessions().equalsIgnoreCase("null") || app.getProfessions().equalsIgnoreCase("")){
			ShowDialogFillDetails();
		}else if(app.getbio().equalsIgnoreCase("null") || app.getbio().equalsIgnoreCase("")){
			ShowDialogFillDetails();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLinkedinSingin:
			Toast.makeText(getApplicationContext(), "Please wait...",
					Toast.LENGTH_LONG).show();
			
			// Sign-in only goes ahead with connectivity; otherwise the network dialog is shown and
			// nothing else happens.
			if (getConnectivityStatus()) {
				// If the login flag is already set, MainActivity is started, but linkedInLogin
				// below is still called afterwards.
				if(app.getLoginLi()){
					Intent in = new Intent(LinkedinSingInActivity.this,
							 MainActivity.class);
					LinkedinSingInActivity.this.startActivity(in);
				}
				linkedInLogin();
			} else {
				ShowDialogNetwork();
			}
			
			break;

		case R.id.btnSkip:
			ShowDialog();
			break;
		}

	}
	/**
	 * Asks the user to confirm skipping LinkedIn sign-in.
	 */
	public void ShowDialog() {

		final Dialog dialog = new Dialog(LinkedinSingInActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_linkedin_skip);

		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);

		LinearLayout llNoLebel = (LinearLayout) dialog
				.findViewById(R.id.llNoLebel);

		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
		TextView tvNo = (TextView) dialog
				.findViewById(R.id.tvNo);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);

		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvNo.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);
		// Yes stores the login flag as true even though no LinkedIn data was fetched, so later
		// launches skip this screen. No only closes the dialog.
		llYesLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login = true;
				app.setLoginLi(login);
				System.out.println("login" + String.valueOf(app.getLoginLi()));
				Intent in = new Intent(LinkedinSingInActivity.this,
						 MainActivity.class);
				LinkedinSingInActivity.this.startActivity(in);
				dialog.dismiss();
			}
		});
		llNoLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Opens the LinkedIn authorization dialog and registers the callback that does the rest of the
	 * sign-in once a verifier arrives.
	 */
	private void linkedInLogin() {
		final ProgressDialog progressDialog;
		progressDialog = new ProgressDialog(this);
		// The progress dialog is handed to LinkedinDialog so that the dialog can control it while
		// the authorization page loads.
		LinkedinDialog d = new LinkedinDialog(this, progressDialog);
		d.show();

		
		
		// The listener is attached after show(). It runs only when the dialog reports a verifier,
		// and it does the token exchange and profile fetch synchronously inside the callback.
		d.setVerifierListener(new LinkedinDialog.OnVerifyListener() {
			@SuppressLint("NewApi")
			public void onVerify(String verifier) {
				try {
					Log.i("LinkedinSample", "verifier: " + verifier);

					// Trades the request token held by LinkedinDialog, plus the verifier, for an
					// access token. That token is kept in the field for the client built below.
					accessToken = LinkedinDialog.oAuthService
							.getOAuthAccessToken(LinkedinDialog.liToken,
									verifier);
					LinkedinDialog.factory.createLinkedInApiClient(accessToken);

					client = factory.createLinkedInApiClient(accessToken);

					// Many profile fields are requested, but only the ID, first and last name,
					// industry and picture URL are kept. Of these, industry is not sent to the
					// server.
					Person p = client.getProfileForCurrentUser(EnumSet.of(
							ProfileField.ID, ProfileField.FIRST_NAME,ProfileField.PHONE_NUMBERS,
							ProfileField.LAST_NAME, ProfileField.HEADLINE,
							ProfileField.INDUSTRY,ProfileField.PICTURE_URL,
							ProfileField.DATE_OF_BIRTH,ProfileField.LOCATION_NAME,
							ProfileField.MAIN_ADDRESS,ProfileField.LOCATION_COUNTRY));

					// Joins the first and last name with one space. First name "A" and last name
					// "B" give "A B".
					name = p.getFirstName()+" "+p.getLastName();
					industry = p.getIndustry();
					linked_id = p.getId();
					// The LinkedIn ID is saved to the app before the server call, so it stays set
					// even if the server later rejects the request.
					app.setuserLinkedinId(linked_id);
					profile_imageurl = p.getPictureUrl();
					p.getFirstName();
					p.getLastName();
					p.getInterests();
					p.getMainAddress();
					p.getSpecialties();
					p.getPositions();
					p.getPhoneNumbers();
					p.getEducations();
					p.getDateOfBirth();
					p.getCurrentStatus();
					p.getHonors();
					p.getSpecialties();
					p.getSummary();

					System.out.println("Welcome "
							+ p.getFirstName()
							+ " "
							+ p.getLastName());

					// Keys the server expects. user_id is the app's current user ID, so the server
					// links the LinkedIn profile to the account already signed in.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("user_id", app.getUserID());
					params.put("linkedin_id", linked_id);
					params.put("name", name);
					params.put("user_image", profile_imageurl);
					
					// The post runs in the background. The login flag is set right after the task
					// is scheduled, so it is true whatever the server replies.
					new LinkedinDetailsToServerAsyncTask().execute(params);
					login = true;
					app.setLoginLi(login);
					

				} catch (Exception e) {
					Log.i("LinkedinSample", "error to get verifier");
					e.printStackTrace();
				}
			}
		});

		// Shown after the authorization dialog. Being cancellable, the user can dismiss it with
		// back.
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Posts the LinkedIn details off the main thread, then on the main thread copies the returned
	 * user record and preferences into the app and navigates on.
	 */
	private class LinkedinDetailsToServerAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			// The base-class progress bar is dismissed first thing in onPostExecute, so every
			// outcome clears it, including a null result.
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String result = null;
			try {
				
				System.out.println("abc@@@@!!!"+params[0].toString());
				
				// Fixed version and build header strings plus the app's API key go with the form
				// parameters in params[0].
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());				
				// Returns the response body. Any exception is printed and leaves result null.
				result = app.getOKHttpClient().post(Constant.Url.LINKEDIN_URL, header, params[0]);
				
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("@@@@ Exception");
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			// A null result, from a network or server failure, ends here silently with no message
			// to the user.
			if (result == null) {
				return;
			}
			// Expects {status, error, response:{user:{...}}}. Each getString, getJSONObject and
			// getJSONArray throws when its key is missing. The catch at the end then stops
			// processing, leaving the app partly updated and no navigation.
			try {
				JSONObject jStatus = new JSONObject(result);
				status = jStatus.getBoolean("status");
				// error is read before status is checked, so the server must include it even on
				// success, or the whole reply is rejected.
				error = jStatus.getString("error");
				
				if (status){
					
					JSONObject jUser = jStatus.getJSONObject("response").getJSONObject("user");
					
                    String User_id   = jUser.getString("user_id");
                    app.setUserID(User_id);
                    
                    String facebook_id = jUser.getString("facebook_id");
                    app.setFbUserID(facebook_id);
                    
                    String linkedin_id    = jUser.getString("linkedin_id");
                    app.setLinkedinId(linkedin_id);
                    
                    String email = jUser.getString("email");
                    app.setEmail(email);
                    
                    String username = jUser.getString("name");
                    app.setUserName(username);
                    
                    String gender = jUser.getString("gender");
                    app.setGender(gender);
                    
                    String bio = jUser.getString("bio");
                    app.setbio(bio);
                    
                    jUser.getString("hometown");
                    String location = jUser.getString("location");
                    app.setLocation(location);
                    
                    String createDate = jUser.getString("created");
                    app.setcreateDate(createDate);
                    
                    // The images, educations and professions arrays are only logged, not stored.
                    // An empty array just skips its loop, but a missing key aborts parsing.
                    JSONArray ArrayImage = jUser.getJSONArray("images");
					
					for (int i = 0; i < ArrayImage.length(); i++) {
						JSONObject objImage = ArrayImage.getJSONObject(i);
						String user_image = objImage.getString("user_image");
						String profile_picStatus = objImage.getString("profile_pic");
						System.out.println("user_image@@@@!!!"+user_image);
						System.out.println("profile_picStatus@@@@!!!"+profile_picStatus);
					}
					
					JSONArray ArrayEducation = jUser.getJSONArray("educations");
					
					for (int j = 0; j < ArrayEducation.length(); j++) {
						JSONObject objEducation = ArrayEducation.getJSONObject(j);
						String educationstandard_name = objEducation.getString("educationstandard_name");
						String institute_name = objEducation.getString("institute_name");							
						System.out.println("educationstandard_name@@@@!!!"+educationstandard_name);
						System.out.println("institute_name@@@@!!!"+institute_name);
					}
					
					JSONArray ArrayProfessions = jUser.getJSONArray("professions");
					
					for (int k = 0; k < ArrayProfessions.length(); k++) {
						JSONObject objProfesssions = ArrayProfessions.getJSONObject(k);
						String employer_name = objProfesssions.getString("employer_name");
						System.out.println("employer_name@@@@!!!"+employer_name);
					}					
					System.out.println("jUser1"+String.valueOf(status));					
					
					// Reaches the same user object again through the full path, then reads its
					// nested userpreferences object.
					JSONObject jpreferences = jStatus.getJSONObject("response").getJSONObject("user").getJSONObject("userpreferences");
					
                    // Each preference is stored as the raw string the server sent. Several app
                    // setters use partner_ names for keys that start with basic_, religious_,
                    // professional_ or location_.
                    String primary_verified_user   = jpreferences.getString("primary_verified_user");
                    app.setprimary_verified_user(primary_verified_user);
                    
                    String primary_intension   = jpreferences.getString("primary_intension");
                    app.setpartner_intension(primary_intension);
                    
                    String basic_age_from   = jpreferences.getString("basic_age_from");
                    app.setpartner_age_from(basic_age_from);
                    
                    String basic_age_to   = jpreferences.getString("basic_age_to");
                    app.setpartner_age_to(basic_age_to);
                    
                    String basic_marital_status   = jpreferences.getString("basic_marital_status");
                    app.setpartner_marital_status(basic_marital_status);
                    
                    String primary_looking_for   = jpreferences.getString("primary_looking_for");
                    app.setprimary_looking_for(primary_looking_for);
                    
                    String basic_height_from   = jpreferences.getString("basic_height_from");
                    app.setpartner_height_from(basic_height_from);
                    
                    String basic_height_to   = jpreferences.getString("basic_height_to");
                    app.setpartner_height_to(basic_height_to);
                    
                    System.out.println("setpartner_height_to"+app.getpartner_height_to());
                    
                    String basic_smoking_habbit = jpreferences.getString("basic_smoking_habbit");
                    app.setpartner_smoking_habbit(basic_smoking_habbit);
                    
                    String basic_drinking_habbit = jpreferences.getString("basic_drinking_habbit");
                    app.setpartner_drinking_habbit(basic_drinking_habbit);
                    
                    String religious_mothertongue = jpreferences.getString("religious_mothertongue");
                    app.setpartner_mothertongue(religious_mothertongue);
                    
                    String religious_religion = jpreferences.getString("religious_religion");
                    app.setpartner_religion(religious_religion);
                    
                    String religious_ethnicity = jpreferences.getString("religious_ethnicity");
                    app.setpartner_ethnicity(religious_ethnicity);
                    
                    String professional_degree = jpreferences.getString("professional_degree");
                    app.setpartner_degree(professional_degree);
                    
                    String location_country = jpreferences.getString("location_country");
                    app.setpartner_country(location_country);
                    
                    String location_state = jpreferences.getString("location_state");
                    app.setpartner_state(location_state);
                    
                    String location_city = jpreferences.getString("location_city");
                    app.setpartner_city(location_city);

                    // MainActivity opens only after every user field and preference has been read
                    // and stored without error.
                    Intent in = new Intent(LinkedinSingInActivity.this, MainActivity.class);
					LinkedinSingInActivity.this.startActivity(in);
					
				}else{
					// When status is false, the server's error text is shown as a toast and the
					// user stays on this screen.
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tells the user there is no connectivity. Its only button just closes it.
	 */
	public void ShowDialogNetwork() {

		final Dialog dialog = new Dialog(LinkedinSingInActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_networkstatus);

		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);

		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);

		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);

		llYesLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
	}

	// Back sends the app to the background instead of closing this screen
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Returns the age in whole years and stores it in the app. Calendar.set takes a zero-based
	 * month, so callers must pass January as 0.
	 */
	public String getAge(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		dob.set(year, month, day);

		// Starts from the difference in years, then subtracts one below if this year's birthday
		// has not yet come. For example, a difference of 30 with the birth day-of-year after
		// today's gives 29.
		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}

		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();

		System.out.println("userage!!"+userage);
		
		// A day of 0 is treated as an unknown birth date, so the app stores an empty age. The
		// computed age string is still returned.
		if(day==0){
			app.setAge("");
		}
		else
		{
			app.setAge(userage);
		}

		return userage;
	}
	
	/**
	 * Tells the user their LinkedIn details already exist. Its OK button both opens MainActivity
	 * and closes the dialog.
	 */
	public void ShowDialogLinkedinId1() {

		final Dialog dialog = new Dialog(LinkedinSingInActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_errormsg);

		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);

		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvTitle2 = (TextView) dialog.findViewById(R.id.tvTitle2);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle2.setTypeface(typface1);
		tvTitle2.setText("Your Linkedin Details already exists");

		llYesLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent in = new Intent(LinkedinSingInActivity.this,
						 MainActivity.class);
				LinkedinSingInActivity.this.startActivity(in);
				dialog.dismiss();		

			}
		});

		dialog.show();
	}
	
	/**
	 * Shown only on first registration. Its OK button leads into the mailbox dialog.
	 */
	public void ShowDialogPrivacy() {

		final Dialog dialog = new Dialog(LinkedinSingInActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_privacy);

		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);

		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);

		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);

		llYesLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The flag is cleared before the next dialog opens, which keeps the privacy dialog
				// from showing again on later launches.
				app.setfirst_time_registration(false);	
				ShowDialogmailbox();
				dialog.dismiss();

			}
		});
		dialog.show();
	}
	
	/**
	 * Tells the user a temporary password was sent by email. The address is read from the app when
	 * the dialog is built, so it reflects whatever email was stored by then.
	 */
	public void ShowDialogmailbox() {

		final Dialog dialog = new Dialog(LinkedinSingInActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_mailbox);

		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);

		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
		TextView tvTitle2 = (TextView) dialog.findViewById(R.id.tvTitle3);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle2.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);
		tvTitle1.setText("Thank you for downloading Meri Jaan. A temporary password has been created and sent to your email address "+app.getEmail()+" . Please take the time to change the password within the app.");

		llYesLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				

				dialog.dismiss();

			}
		});
		dialog.show();
	}
	
	/**
	 * Shown by onCreate when any of height, education, profession or bio is unset. Its button only
	 * closes the dialog and opens no editing screen.
	 */
	public void ShowDialogFillDetails() {

		final Dialog dialog = new Dialog(LinkedinSingInActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_fill_details);

		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);

		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);

		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);
		tvTitle1.setText("Your profile is incomplete.Please fill in all the details to ensure quality likely matches");

		llYesLebel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
	}
}
