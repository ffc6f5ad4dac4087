/*
 * Runs the login screen. It restores remembered credentials and checks the typed email and
 * password. It then posts the email and an MD5 hex of the password to the login endpoint on a
 * background task. A successful JSON reply is copied field by field into the app object and the
 * db, the age is derived from the dob, and MainActivity starts; any failure ends in a toast. A
 * forgot-password dialog posts an email to a second endpoint and shows the server's message. On
 * creation the screen also sets up GCM registration and a push receiver, and stores a hashed
 * device ID through app.setidfv.
 */
package com.garvanix.merijaan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.pushnoification.AlertDialogManager;
import com.garvanix.merijaan.pushnoification.ConnectionDetector;
import com.garvanix.merijaan.pushnoification.WakeLocker;
import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private Button llsubmit;
	private TextView tvforgotpassword;
	private EditText et_loginemail, et_loginpassword;
	private String loginpassword;
	private String dateofbirth;
	/**
	 * Holds the year, month and day parts of the dob from the last login reply; it is filled
	 * before getAge parses it.
	 */
	private String[] dobSplite; 
	private String gender;
	private String Bio;
	private String birthday;
	private String hometown, location;
	
	private AsyncTask<Void, Void, Void> mRegisterTask;
	// Connection detector
	private ConnectionDetector cd;
	// Alert dialog manager
	private AlertDialogManager alert = new AlertDialogManager();
	private String name;
	private String email;
	private CheckBox ck_remenber;
	static Context context;
	private String error;
	/**
	 * status is written only by LoginAsyncTask.onPostExecute and statusForForgotpasswd only by
	 * ForgotAsyncTask.onPostExecute; each decides which branch its task takes at the end.
	 */
	private Boolean status,statusForForgotpasswd;
	private EditText etforgetmail;
	private String regId;
	/**
	 * Education and profession text are built by appending to these fields. Each entry is a name
	 * joined directly to an institute or employer, then a newline: two entries give
	 * "n1i1\nn2i2\n".
	 */
	private String Educationditails="";
	private String professiondetails="";
	private String profile_imageurl;
	private String facebook_id;
	/**
	 * Set from the forgot-password reply's "error" key and shown by
	 * ShowDialogForgotPasswdsendSuccessfully, so it must be set before that dialog opens.
	 */
	private String ErrorMessage;
	private Boolean login=false;
	private Boolean isRemember=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Runs before any view is looked up; with no connection it shows an alert and returns
		// without registering the push receiver.
		getPushNotificationDeviceID();
		et_loginemail = (EditText) findViewById(R.id.et_loginemail);
		et_loginpassword = (EditText) findViewById(R.id.et_loginpassword);
		tvforgotpassword = (TextView) findViewById(R.id.tvforgotpassword);
		llsubmit = (Button) findViewById(R.id.llsubmit);
		ck_remenber = (CheckBox) findViewById(R.id.ck_remenber);
		Typeface typface = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvforgotpassword.setTypeface(typface);
		ck_remenber.setTypeface(typface);
		llsubmit.setOnClickListener(this);
		tvforgotpassword.setOnClickListener(this);
		
		// The checkbox state is restored before its listener is attached, so restoring it does not
		// overwrite or clear the stored credentials.
		if (app.getRememberLogin() == true) {
				ck_remenber.setChecked(true);
		} else {
				ck_remenber.setChecked(false);
		}
		
		ck_remenber
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reads the box itself rather than isChecked. Checking it saves the
						// current fields, with all spaces removed from the email and the password
						// trimmed; unchecking clears both stored values.
						if (ck_remenber.isChecked()) {
							System.out.println("ck_remenber1");
							app.setEmailLogine(et_loginemail.getText().toString()
									.trim().replace(" ", ""));
							app.setPassword(et_loginpassword.getText().toString()
									.trim());
							app.setRememberLogin(true);
						} else {
							app.setEmailLogine("");
							app.setPassword("");
							System.out.println("ck_remenber2");
							app.setRememberLogin(false);
						}
					}
				});

		// The fields are filled from stored values after the listener is set; setText does not
		// fire the checkbox listener.
		et_loginemail.setText(app.getEmailLogin());
		et_loginpassword.setText(app.getPassword());
		// These three identifiers are only printed; the ID kept by the app comes from generateID.
		String m_szDevIDShort = getUniquePsuedoID();
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String uuid = tManager.getDeviceId();
		String device_uuid = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID); 
		System.out.println("uuid"+uuid);
		System.out.println("uuid1"+m_szDevIDShort);
		System.out.println("device_uuid"+device_uuid);
		ID  = generateID();
		System.out.println("uuid=========="+ID);
		app.setidfv(ID);
	}

	
	
	/**
	 * Static, so the last generated ID is shared by every instance of this activity.
	 */
	private static String ID = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llsubmit:
			// With remember-me on, each submit re-saves the fields, so the stored credentials
			// always follow the last values typed.
			if (app.getRememberLogin() == true) {
			app.setEmailLogine(et_loginemail.getText().toString().trim().replace(" ", ""));
			app.setPassword(et_loginpassword.getText().toString().trim());
			}
			// The hash is computed before any check, from the untrimmed password; if hashing
			// throws, an empty string is sent instead.
			loginpassword = et_loginpassword.getText().toString();
			String passwordHash = "";
			try {
				passwordHash = md5(loginpassword);
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			HashMap<String, String> params = new HashMap<String, String>();
			// Spaces are removed from the email here, but it is not otherwise trimmed.
			params.put("email", et_loginemail.getText().toString()
					.replace(" ", ""));
			params.put("password", passwordHash);
			// Checks run in order: connectivity, then empty email, then email pattern, then empty
			// password; only when all pass is the request started.
			if (getConnectivityStatus()) {
				if (et_loginemail.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your email Id", Toast.LENGTH_LONG)
							.show();
				} else if (et_loginemail.getText().length() != 0
						&& et_loginemail
								.getText()
								.toString()
								.trim()
								.matches(
										"[a-zA-Z0-9._-]+@[a-zA-Z]+\\."
												+ "+[a-zA-Z]+"
												+ "(.+[a-zA-Z]+)?")) {
					// Length is taken from the untrimmed text, so a password of only spaces counts
					// as entered.
					if(et_loginpassword.getText().length() != 0)
					{
					new LoginAsyncTask().execute(params);
					}else{
						Toast.makeText(getApplicationContext(),
								"Please enter your password",
								Toast.LENGTH_LONG).show();
					}
				} else {
					ShowEmailValidation();
				}
			} else {
				ShowDialog();
			}
			break;

		case R.id.tvforgotpassword:
			ShowDialogForgotpasswd();
			break;

		default:
			break;
		}
	}

	/**
	 * Hashes the UTF-8 bytes of the message with MD5 and returns 32 lowercase hex characters, two
	 * for each of the 16 digest bytes.
	 */
	public static String md5(String message) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] hash = md.digest(message.getBytes("UTF-8"));

		StringBuilder sb = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking with 0xff turns each byte into 0–255, so a negative byte such as -1 prints
			// as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}

		return sb.toString();
	}

	/**
	 * The month is zero-based, as Calendar expects. The age is the year difference, reduced by one
	 * when today's day-of-year is earlier than the birth date's. It is stored in the app object
	 * and also returned.
	 */
	public String getAge(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		dob.set(year, month, day);
		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		// Example: a birth date at day-of-year 166, today at day 61 and a year gap of 34 give 33.
		// Day-of-year is taken in each date's own year.
		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();
		System.out.println("userage!!" + userage);
		// A day of 0 stores an empty age, but the computed number is still returned.
		if(day==0){
		app.setAge("");
		}else{
			app.setAge(userage);
		}
		
		return userage;
	}

	// ForgotPassword
	public void ShowDialogForgotpasswd() {
		// Builds a full-screen, untitled dialog with a transparent background. Submit sends the
		// entered email to ForgotAsyncTask; the close icon only dismisses.
		final Dialog dialog = new Dialog(LoginActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_forgotpassword);
		etforgetmail = (EditText) dialog.findViewById(R.id.etforgetmail);
		LinearLayout llSUBMITLebel = (LinearLayout) dialog
				.findViewById(R.id.llSUBMITLebel);
		TextView tvsubmit = (TextView) dialog.findViewById(R.id.tvsubmit);
		TextView tv_forgotpasstext = (TextView) dialog
				.findViewById(R.id.tv_forgotpasstext);
		ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvsubmit.setTypeface(typface1);
		tv_forgotpasstext.setTypeface(typface1);

		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		llSUBMITLebel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("email", etforgetmail.getText().toString());
				
				if (etforgetmail
						.getText()
						.toString()
						.trim()
						.matches(
								"[a-zA-Z0-9._-]+@[a-zA-Z]+\\."
										+ "+[a-zA-Z]+")) {
					// The dialog closes only after a valid email starts the request; an invalid
					// one keeps it open with a red error on the field, which then takes focus.
					new ForgotAsyncTask().execute(params);
					dialog.dismiss();
				}else{
					etforgetmail.setError(Html.fromHtml("<font color='red'>Enter Valid Email Id</font>"));
					etforgetmail.requestFocus();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Shows ErrorMessage from the last forgot-password reply.
	 */
	public void ShowDialogForgotPasswdsendSuccessfully() {
		final Dialog dialog = new Dialog(LoginActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_sendpasswdsuccessfully);
		TextView tvmessage = (TextView) dialog.findViewById(R.id.tvmessage);
		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvmessage.setTypeface(typface1);
		tvmessage.setText(ErrorMessage);
		LinearLayout llokLebel = (LinearLayout) dialog
				.findViewById(R.id.llokLebel);
		llokLebel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Network check dialog
	public void ShowDialog() {
		// Shown when getConnectivityStatus reports no connection at submit; its single button only
		// dismisses it.
		final Dialog dialog = new Dialog(LoginActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

		llYesLebel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Reuses the forgot-password success layout with a fixed text; opened when the email fails the
	 * login pattern.
	 */
	public void ShowEmailValidation() {
		final Dialog dialog = new Dialog(LoginActivity.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_sendpasswdsuccessfully);
		TextView tvmessage = (TextView) dialog.findViewById(R.id.tvmessage);
		Typeface typface1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvmessage.setTypeface(typface1);
		tvmessage.setText("You have entered invalid email id and password combination.");
		LinearLayout llokLebel = (LinearLayout) dialog
				.findViewById(R.id.llokLebel);
		llokLebel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Posts the login parameters with fixed app version and build headers. It copies a successful
	 * reply into the app object and the db, then opens MainActivity or shows a toast.
	 */
	private class LoginAsyncTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String s = null;
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				// Post Request with parameters as a HashMap<String, String>
				s = app.getOKHttpClient()
						.post(Constant.Url.LOGIN_URL, header,
								params[0]);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			// Without a readable answer the login has failed.
			status = false;
			error = "try again";
			try {
				// A null result becomes an empty string, which JSONObject rejects, so a failed
				// request reaches the catch with status false and the "try again" message.
				JSONObject jStatus = new JSONObject(result == null ? "" : result);
				status = jStatus.getBoolean("status");
				error = jStatus.getString("error");
				app.setErrorMsg(error);
				// status and error are read before token, so a reply without a token fails after
				// its own status and error are already kept. For a status-false reply that error
				// is what the toast shows.
				String token  = jStatus.getString("token");
				app.setXapiKey(token);
				System.out.println("error@@@" + error);
				// Values are stored one by one, so if a later field is missing, those already set
				// on app stay set even though the login fails.
				if (status) {
					login=true; 
					app.setLoginFb(login);
					JSONObject jResponse = jStatus.getJSONObject("response");
					JSONObject jUser = jResponse.getJSONObject("user");
					String User_id = jUser.getString("user_id");
					app.setUserID(User_id);
					String userprofileimage =  jUser.getString("user_image");
					app.setUserprofileImage(userprofileimage);
					String ethnicity=jUser.getString("ethnicity");
					app.setEthnicity(ethnicity);
					String Country=jUser.getString("country");
					app.setcountry(Country);
					String State=jUser.getString("state");			
					app.setstate(State);
					String City=jUser.getString("city");
					app.setcity(City);
					System.out.println("City"+app.getcity());
					String Height=jUser.getString("height");
					app.setHeight(Height);
					String religion=jUser.getString("religion");
					app.setReligion(religion);
					String facebook_id = jUser.getString("facebook_id");
					app.setFbUserID(facebook_id);   
					String linkedinId = jUser.getString("linkedin_id");
					app.setLinkedinId(linkedinId);
					String email = jUser.getString("email");
					app.setEmail(email);
					String username = jUser.getString("name");
					app.setUserName(username);
					String gender = jUser.getString("gender");
					app.setGender(gender);
					dateofbirth = jUser.getString("dob");
					app.setdob(dateofbirth);
					// The dob is expected as year-month-day digits; fewer than three parts or
					// non-numbers throw and are caught below as a failed login.
					dobSplite= dateofbirth.split("-");
					String bio = jUser.getString("bio");
					app.setbio(bio);
					jUser.getString("hometown");
					String location = jUser.getString("location");
					app.setLocation(location);
					String smoker=jUser.getString("smoker");
					app.setSmokerHabbit(smoker);
					String drinker=jUser.getString("drinker");
					app.setDrinkingHabbit(drinker);
					String marital_status=jUser.getString("marital_status");
					app.setMaritalStatus(marital_status);
					String income=jUser.getString("income");
					app.setincome(income);
					String mother_tongue=jUser.getString("mother_tongue");
					app.setmothertongue(mother_tongue);
					String createDate=jUser.getString("created");
					app.setcreateDate(createDate);
					String interests =jUser.getString("interests");
					app.setInterest(interests);
					JSONArray ArrayImage= jUser.getJSONArray("images");
					// Called once before the loop, which then inserts each image's URL with its
					// userimage_id.
					db.emptyImageable();
					for (int i = 0; i < ArrayImage.length(); i++) {
						JSONObject objImage = ArrayImage.getJSONObject(i);
						String user_image=objImage.getString("user_image");
						String userImage_id=objImage.getString("userimage_id");
						db.inserImageIntoDb(user_image, userImage_id);
					}
					JSONArray ArrayEducation= jUser.getJSONArray("educations");
					
					for (int j = 0; j < ArrayEducation.length(); j++) {
						JSONObject objEducation = ArrayEducation.getJSONObject(j);
						String educationstandard_name=objEducation.getString("educationstandard_name");
						String institute_name=objEducation.getString("institute_name");
						System.out.println("educationstandard_name@@@@!!!"+educationstandard_name);
						System.out.println("institute_name@@@@!!!"+institute_name);
						Educationditails = Educationditails + educationstandard_name + institute_name + "\n";		
						System.out.println("Educationditails@@@@!!!"+Educationditails);
					}
					app.setEducation(Educationditails);
					JSONArray ArrayProfessions=jUser.getJSONArray("professions");
					for (int k = 0; k < ArrayProfessions.length(); k++) {
						JSONObject objProfesssions = ArrayProfessions.getJSONObject(k);
						String employer_name=objProfesssions.getString("employer_name");
						String profession_name=objProfesssions.getString("profession_name");
						professiondetails =professiondetails + employer_name  +  profession_name + "\n";	
					}
				    app.setProfessions(professiondetails);
					
					// Preferences sit under the same user object as jUser; each value is copied to
					// its partner_* or primary_* setter.
					JSONObject jpreferences = jResponse.getJSONObject("user").getJSONObject("userpreferences");
					String primary_verified_user = jpreferences.getString("primary_verified_user");
					app.setprimary_verified_user(primary_verified_user);
					String primary_intension = jpreferences.getString("primary_intension");
					app.setpartner_intension(primary_intension);
					String basic_age_from = jpreferences.getString("basic_age_from");
					app.setpartner_age_from(basic_age_from);
					String basic_age_to = jpreferences.getString("basic_age_to");
					app.setpartner_age_to(basic_age_to);
					String basic_marital_status = jpreferences.getString("basic_marital_status");
					app.setpartner_marital_status(basic_marital_status);
					String primary_looking_for = jpreferences.getString("primary_looking_for");
					app.setprimary_looking_for(primary_looking_for);
					String basic_height_from = jpreferences.getString("basic_height_from");
					app.setpartner_height_from(basic_height_from);
					String basic_height_to = jpreferences.getString("basic_height_to");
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
					// One is subtracted from the month so that a dob of "yyyy-06-dd" becomes
					// Calendar month 5.
					getAge(
							Integer.parseInt(dobSplite[0].toString()),
							Integer.parseInt(dobSplite[1].toString()) - 1,
							Integer.parseInt(dobSplite[2].toString())
							);
				} else {
					System.out.println("Please check Your EmailId & Password");
				}
			} catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
				// A reply with status true that can't be read to the end is a failed login.
				if (status) {
					error = "try again";
				}
				status = false;
				e.printStackTrace();
			}
			// Starts MainActivity only if status is still true after parsing; otherwise the toast
			// shows either the server's error or "try again".
			if (status) {
				Intent in = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(in);
			} else {
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Posts the email to FORGOT_URL with the same headers as login and shows either the server's
	 * message or a fixed toast.
	 */
	private class ForgotAsyncTask extends
			AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String paramsText=params[0].toString();
			System.out.println("abc@@@@!!!" + paramsText);
			String s = null;
			try {
				System.out.println("abc@@@@!!!" + paramsText);
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				// Post Request with parameters as a HashMap<String, String>
				s = app.getOKHttpClient()
						.post(Constant.Url.FORGOT_URL, header,
								params[0]);
			} catch (Exception e1) {
				e1.printStackTrace();
				System.out.println("abc@@@@!!!eeeeee" + paramsText);
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			System.out.println("abc@@@@!!!" + result);
			statusForForgotpasswd = false;
			try {
				// A null result throws here, leaving statusForForgotpasswd false, so a failed
				// request also shows "Invalid email address".
				JSONObject jStatus = new JSONObject(result == null ? "" : result); 
				statusForForgotpasswd = jStatus.getBoolean("status");
				ErrorMessage = jStatus.getString("error");
				System.out.println("ErrorMessage"+ErrorMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (statusForForgotpasswd) {
				ShowDialogForgotPasswdsendSuccessfully();
			} else {
				Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	/**
	 * Each of the seven digits after "35" is a Build field's length mod 10; a BOARD of 12
	 * characters contributes 2. The result is hashed into the UUID's high bits.
	 */
	public static String getUniquePsuedoID() {
	    // Builds an ID from the lengths of several Build fields combined with
	    // the hardware serial; falls back to a fixed serial value if it
	    // cannot be read. Different devices may produce the same ID.
	    String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

	    String uid = "serial";
	    String serial = "serial";
	 
	    try {
	        serial = android.os.Build.class.getField("SERIAL").get(null).toString();

	        // The serial's hashCode supplies the UUID's low bits; when reading SERIAL succeeds,
	        // the method returns here.
	        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	    } catch (Exception e) {
	    	
	        serial = "serial";
	        uid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	        System.out.println("uid"+uid);
	    }

	    // Reached only after the catch, with serial reset to "serial", so the UUID then depends
	    // only on the Build lengths.
	    return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}

	/**
	 * The receiver is registered and GCM checked only when a connection is present. The current
	 * registration id, which may be empty, is stored in the app object before registering.
	 */
	public void getPushNotificationDeviceID() {
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(LoginActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);

		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications1.DISPLAY_MESSAGE"));

		// Get GCM registration id
		regId = GCMRegistrar.getRegistrationId(this);
		app.setgcmid(regId);
		System.out.println("!!device id:" + regId);
		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// The task runs an empty background step; it only clears mRegisterTask when done,
				// and only when the server-side flag is not yet set.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};

				// execute AsyncTask
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, as after the offline
		// early return; the empty catch absorbs that.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}

	}

	// Broadcast receiver for incoming push messages
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The "message" extra is read and discarded; the only lasting effect is releasing the
			// wake lock.
			intent.getExtras().getString("message");

			// Releasing wake lock
			WakeLocker.release();
		}
	};
	
	/**
	 * Prefers ANDROID_ID, falls back to the telephony device id, then to a random long. The choice
	 * is hashed so the app always stores a 40-character uppercase SHA-1 hex string.
	 */
	static String generateID() {
        String deviceId = android.provider.Settings.Secure.getString(
                activity.getContentResolver(), Settings.Secure.ANDROID_ID);
       
        // The constant's equals runs first and returns false for null, so a null ID reaches the
        // null test without throwing.
        if(BUGGY_ANDROID_ID.equals(deviceId) || deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null){
                // A random fallback gives a different ID on each call.
                deviceId =  String.valueOf(new Random().nextLong());
            }
        }
        return getHash(deviceId);
    }
	/**
	 * A device whose ANDROID_ID equals this value is treated like one with no ANDROID_ID.
	 */
	private static final String BUGGY_ANDROID_ID = "9774d56d682e549c";
	/**
	 * Digests the UTF-8 bytes with SHA-1 and returns two uppercase hex characters per byte, 40 in
	 * all.
	 */
	public static String getHash(String stringToHash) {  
        MessageDigest digest = null;  
        try {  
            digest = MessageDigest.getInstance("SHA-1");  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        }   
        byte[] result = null;  
        try {  
            result = digest.digest(stringToHash.getBytes("UTF-8"));  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
        StringBuilder sb = new StringBuilder();  
        for (byte b : result) {  
            // For a negative byte, %02X prints the value plus 256, so -1 gives "FF" and every byte
            // takes exactly two characters.
            sb.append(String.format("%02X", b));
        }  
        return sb.toString();
	}
}
