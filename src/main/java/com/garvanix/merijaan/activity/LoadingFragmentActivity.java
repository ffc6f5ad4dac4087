/*
 * Runs the app's opening screen: an auto-advancing pager, push registration, a reverse-geocoded
 * location lookup, and a Facebook login whose profile is posted to the app's server. onCreate sets
 * up the pager, registers for GCM and fills the shared address builders through getAddress.
 * onFacebookClick starts the login; its callback fires once onActivityResult hands the result to
 * callbackManager. A Graph request's reply is then flattened into a parameter map and posted by
 * FbDetailsToServerAsyncTask. On success, its onPostExecute copies the server's user and
 * partner-preference fields into app and opens the next screen, while the geocoded country and
 * city serve as the location whenever the profile has none.
 */
package com.garvanix.merijaan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.adapter.LoadingScreenAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.FragmentLoadingThirdScreen;
import com.garvanix.merijaan.http.HttpClient;
import com.garvanix.merijaan.model.EducationDetails;
import com.garvanix.merijaan.model.ProfessionDetails;
import com.garvanix.merijaan.pushnoification.AlertDialogManager;
import com.garvanix.merijaan.pushnoification.ConnectionDetector;
import com.garvanix.merijaan.pushnoification.WakeLocker;
import com.garvanix.merijaan.view.FixedSpeedScroller;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FragmentLoadingThirdScreen's Facebook-click interface, so the pager's fragment can
 * start the login flow in this activity.
 */
public class LoadingFragmentActivity extends BaseActivity implements FragmentLoadingThirdScreen.OnFacebookClickInterface {

	/**
	 * Raw education, work and likes arrays from the Graph reply; each is replaced by the next
	 * reply that carries that key.
	 */
	private JSONArray  jarray_education;
	private JSONArray  jarray_work,jarray_Interest;

	/**
	 * Comma-joined names of liked pages. It is only ever appended to, so a second login in the
	 * same activity adds to the first list, and each name carries a trailing comma, as in "A,B,".
	 */
	private String Interest="";

	private String EducationName;
	private String EducationYear;
	private String Educationtype;
	private String StartYear;
	private String workposition;
	private String workemployer;
	private String location;
	private String interestName;
	/**
	 * Profile values from the Graph reply; email keeps its earlier value, null at first, when the
	 * reply has no email key.
	 */
	private String facebook_id,name,email,gender,profile_imageurl;
	private HttpClient httpClient;
	private CallbackManager callbackManager;
	/**
	 * status stays null until a server reply is parsed; onPostExecute sets it true or false, and a
	 * reply that fails to parse leaves it false.
	 */
	private Boolean login=false,status;
	/**
	 * Location string sent to the server: the Facebook profile location when there is one,
	 * otherwise country and city from the geocoder builders.
	 */
	String LocationToServer;
	private int currentPage = 1;
	/**
	 * One-letter gender code sent as the gender parameter: M, F, O for any other value, or empty
	 * when the profile has none.
	 */
	private String gendersht;
	/**
	 * Collected across every education and work entry read from Graph replies; app is handed the
	 * whole list again after each added entry.
	 */
	private ArrayList<EducationDetails> education_list= new ArrayList<EducationDetails>();
	private ArrayList<ProfessionDetails> profession_list= new ArrayList<ProfessionDetails>();
	Activity activity;
	private  String address1;
	/**
	 * dob holds the Graph birthday rebuilt as year-month-day; Bio and hometown stay null when the
	 * profile lacks them.
	 */
	private String Bio,hometown,birthday,dob;
	/**
	 * Parts of the server's dob split on '-', used as year, month and day when the age is
	 * computed.
	 */
	private  String[] dobSplite;
	/**
	 * Per-entry objects and the arrays they go into, sent as the userprofessions and
	 * usereducations parameters.
	 */
	private  JSONObject juserwork, juserEducation;
	private  JSONArray arrayUserWork, arrayUserEducation;

	private AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Set from the network location in onCreate; only the longitude is also stored in app.
	 */
	private double latitude;
	private double longitude;

	private String Work="";
	private String Education="";
	/**
	 * Text built from the server's educations and professions lists, one "a - b," line per entry;
	 * both are only appended to, so they grow across replies.
	 */
	private String Educationditails="";
	private String professiondetails="";
	private String dateofbirth;

	// Connection detector
	private ConnectionDetector cd;
	/**
	 * Filled by getAddress from the first geocoder result. A part the geocoder leaves null is
	 * appended as the text "null", and nothing clears these builders, so each call adds to the
	 * earlier text.
	 */
	private StringBuilder result = new StringBuilder();
	private StringBuilder resultCountry = new StringBuilder();
	private StringBuilder resultState = new StringBuilder();
	private StringBuilder city = new StringBuilder();
	private StringBuilder Local = new StringBuilder();
	/**
	 * Set once a Graph reply has a location; until then the server gets the geocoded country and
	 * city instead.
	 */
	private boolean locationstatus = false;

	// Asyntask
	private AsyncTask<Void, Void, Void> mRegisterTask;
	// GCM Reg
	private String regId;

	/**
	 * True while the pager auto-advances; it is cleared when page index 2 is selected.
	 */
	boolean isAnimationGoing=true;

	/**
	 * Sets up the screen and starts three independent jobs: the pager's timed advance, push
	 * registration and the location lookup. The Facebook flow starts only from onFacebookClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_loading);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// Lifts StrictMode's thread checks on this thread, so network and disk calls made here
			// on the main thread, such as the geocoder lookup in getAddress, are not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The SDK must be initialised before CallbackManager and LoginManager are used.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		// Only writes the key hashes of the named package's signing certificates to the log.
		getFbKeyHash("com.garvanix.shaadime.activity");
		httpClient = app.getHttpClient();

		// With no connection, this shows an alert and skips push registration, but the rest of
		// onCreate still runs.
		getPushNotificationDeviceID();
		Vector<Fragment> fragments = new Vector<Fragment>();
		FragmentLoadingThirdScreen fragmenthree = new FragmentLoadingThirdScreen();
		fragments.add(fragmenthree);
		final ViewPager myPager = (ViewPager)findViewById(R.id.myfivepanelpager);

		// Swap the pager's scroller to control the page animation speed
		try {
			Field mScroller;
			// Reflection on the ViewPager's private scroller field. If the field is absent or
			// can't be set, the empty catches below leave the default scroller in place.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new LinearInterpolator();
			// A FixedSpeedScroller with a linear interpolator drives every page change made by
			// setCurrentItem.
			FixedSpeedScroller scroller = new FixedSpeedScroller(myPager.getContext(),sInterpolator);
			mScroller.set(myPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

		LoadingScreenAdapter adapter = new LoadingScreenAdapter(getSupportFragmentManager(), fragments);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		// Keeps up to two pages on each side built while they are off screen.
		myPager.setOffscreenPageLimit(2);

		final Handler handler=new Handler();
		// Each run moves the pager one page forward with a smooth scroll.
		final Runnable animation = new Runnable() {
			public void run() {
				myPager.setCurrentItem(myPager.getCurrentItem() + 1,true);
			}
		};
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int pos) {
				// Each page selected below index 2 schedules the next advance 4000 ms later, so
				// pages 0 and 1 each stay about four seconds. On index 2 the flag clears and
				// nothing more is scheduled, so a later swipe back doesn't restart the advance.
				if(isAnimationGoing){
					if(pos<2) {
						handler.postDelayed(animation, 4000);
					}else{
						isAnimationGoing = false;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		// The first advance; each later one is chained from onPageSelected.
		handler.postDelayed(animation,4000);

		// A stored Facebook login moves straight on to LinkedinSingInActivity, yet the rest of
		// onCreate still runs.
		if(app.getLoginFb()){
			Intent intent = new Intent(LoadingFragmentActivity.this, LinkedinSingInActivity.class);
			startActivity(intent);
		}else{
			activity = LoadingFragmentActivity.this;
		}

		getUniquePsuedoID();
		app.setidfv(LoginActivity.generateID());
		TelephonyManager tm1 = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm1.getDeviceId();
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null network location opens the dialog that leads to the location settings. Otherwise
		// the longitude is stored and getAddress fills the address builders and app's sms address.
		Location loc1 = nwLocation();

		if(loc1==null){

			showSettingsAlert("NETWORK");
		}
		else {
			latitude = nwLocation().getLatitude();
			longitude = nwLocation().getLongitude();
			app.setLongitude(String.valueOf(longitude));
			getAddress(latitude, longitude);
		}
	}
	/**
	 * Starts a Facebook login with read permissions for photos, email, education, work, likes,
	 * birthday, friends, location, hometown and about-me data. The callback registered here
	 * receives the result only when onActivityResult passes it to callbackManager.
	 */
	@Override
	public void onFacebookClick() {

		List<String> permissionNeeds = Arrays.asList("user_photos", "email", "user_education_history","user_work_history","user_likes", "user_birthday","user_friends","user_location","user_hometown","user_about_me");
		LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			// Requests the logged-in user's own Graph profile with the fields set below; the reply
			// is handled asynchronously in onCompleted.
			@Override
			public void onSuccess(LoginResult loginResults) {

				/* make the API call */
				GraphRequest request = GraphRequest.newMeRequest(loginResults.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {


							// Turns the Graph reply into the server's login parameters: profile
							// values, gender code, education and work arrays, joined likes,
							// location, hometown, dob and bio. A JSONException stops the reading
							// at that point, but the parameters are still built from whatever was
							// read. The parameters are posted only when the reply has an email.
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {

								// Fresh arrays per reply, so entries from an earlier reply aren't
								// sent again.
								arrayUserWork = new JSONArray();
								arrayUserEducation = new JSONArray();
								Log.v("LoginActivity", response.toString());
								System.out.println("!!!!res" + response.toString());
								JSONObject json = new JSONObject();
								try {
									json = response.getJSONObject();
									// Fields that a profile may lack are read as optional, so the rest is still read.
									JSONObject profile_pic_data = json.has("picture") ? json.getJSONObject("picture").getJSONObject("data") : new JSONObject();
									// id and name are required: getString throws if either is
									// missing, which ends the reading and skips every field after
									// it.
									facebook_id = json.getString("id");
									app.setFbUserID(facebook_id);
									if (json.has("email"))
										email = json.getString("email");

									// Null when the picture object has no url.
									profile_imageurl = profile_pic_data.optString("url", null);
									app.setProfileImage(profile_imageurl);
									name = json.getString("name");
									app.setUserName(name);

									// Compared ignoring case: "Female" gives F, "MALE" gives M,
									// and any other value gives O.
									gender = json.optString("gender", null);
									if(gender!=null) {
										if (gender.equalsIgnoreCase("male")) {
											gendersht = "M";
										} else if (gender.equalsIgnoreCase("female")) {
											gendersht = "F";
										} else {
											gendersht = "O";
										}
									}else{
										gendersht= "";
									}


									if (json.has("education")) {
										jarray_education = json.getJSONArray("education");
										// Each school becomes {educationstandard_name: type,
										// specialization_subject: "", institute_name: school name,
										// passout_year: year name}. optString yields "" for a
										// missing part, so a school without a year has a
										// passout_year of "".
										for (int i = 0; i < jarray_education.length(); i++) {
											juserEducation= new JSONObject();
											JSONObject jEducation = jarray_education.getJSONObject(i);
											Educationtype = jEducation.optString("type");
											JSONObject jEducationYear = jEducation.has("year") ? jEducation.getJSONObject("year") : new JSONObject();
											EducationYear = jEducationYear.optString("name");
											JSONObject jEducationName = jEducation.has("school") ? jEducation.getJSONObject("school") : new JSONObject();
											EducationName = jEducationName.optString("name");
											try {
												juserEducation.put("educationstandard_name",Educationtype);
												juserEducation.put("specialization_subject","");
												juserEducation.put("institute_name",EducationName);
												juserEducation.put("passout_year",EducationYear);
												education_list.add(new EducationDetails(Educationtype,"",EducationName,EducationYear));
												app.setEducationDetailsArraylist(education_list);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											arrayUserEducation.put(juserEducation);

										}
										System.out.println("arrayUserWork@@@!!"+String.valueOf(arrayUserEducation));
									}
									if (json.has("work")) {
										jarray_work = json.getJSONArray("work");
										// Each job becomes {profession_name, employer_name,
										// start_date, end_date: ""}; a missing position, employer
										// or start date becomes an empty string.
										for (int k = 0; k < jarray_work.length(); k++) {
											juserwork= new JSONObject();
											JSONObject jWork = jarray_work.getJSONObject(k);
											JSONObject jworkposition = jWork.has("position") ? jWork.getJSONObject("position") : new JSONObject();
											workposition = jworkposition.optString("name");
											JSONObject jworkemployer = jWork.has("employer") ? jWork.getJSONObject("employer") : new JSONObject();
											workemployer = jworkemployer.optString("name");
											StartYear = jWork.optString("start_date");
											try {
												juserwork.put("profession_name", workposition);
												juserwork.put("employer_name",workemployer);
												juserwork.put("start_date", StartYear);
												juserwork.put("end_date", "");
												profession_list.add(new ProfessionDetails(workposition,workemployer,StartYear,""));
												app.setProfessionDetailsArraylist(profession_list);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											arrayUserWork.put(juserwork);
											System.out.println("juserwork@@" + String.valueOf(juserwork));
											System.out.println("arrayUserWork@@@" + String.valueOf(arrayUserWork));
										}
									}
									System.out.println("arrayUserWork@@@!!!!" + String.valueOf(arrayUserWork));


									// Each likes.data entry adds its name plus a comma; for
									// example, names A and B add "A,B,". An entry without a name
									// throws and stops the reading.
									if (json.has("likes")) {
										JSONObject jLikes = json.getJSONObject("likes");
										jarray_Interest = jLikes.getJSONArray("data");
										for (int i = 0; i < jarray_Interest.length(); i++) {
											JSONObject jInterest = jarray_Interest.getJSONObject(i);
											interestName = jInterest.getString("name");
											Interest = Interest + interestName + ",";
										}
									}
									// A profile location takes the place of the geocoded fallback
									// when the parameters are built.
									if( json.has("location")){
										JSONObject jLocation = json.getJSONObject("location");
										location = jLocation.getString("name");
										app.setLocation(location);
										locationstatus = true;
									}

									if( json.has("hometown")){
										JSONObject jHometown = json.getJSONObject("hometown");
										hometown = jHometown.getString("name");
									}
									// The birthday is read as three '/'-separated parts and
									// rebuilt as third-first-second, so "a/b/c" becomes "c-a-b".
									if(json.has("birthday")){
										birthday  = json.getString("birthday");

										String[] separated = birthday.split("/");
										String Month = separated[0];
										String date = separated[1];
										String year = separated[2];
										dob = (separated[2]+"-"+separated[0]+"-"+separated[1]).toString();
										System.out.println("dob"+dob);
									}
									if(json.has("bio")){
										Bio = json.getString("bio");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// The image URL sent is built from the stored Facebook id, not
								// from the picture url read above.
								String FB_IMAGE = "/picture?type=large&width=1080";
								StringBuilder img_url = new StringBuilder();
								img_url = img_url.append("https://graph.facebook.com/"+app.getFbUserID() + FB_IMAGE);
								// Without a profile location, this sends "country,city" from the
								// geocoder builders. If getAddress found nothing, both parts are
								// empty and the value is just ",".
								if (!locationstatus) {
									LocationToServer = String.valueOf(resultCountry) + "," + String.valueOf(city);
									System.out.println("hi@@@@!" + String.valueOf(resultCountry) + "," + String.valueOf(city));
								} else {
									LocationToServer = location;
									System.out.println("hi@@@@!!" + location);
								}

								// Keys that were never read carry their fields' current values,
								// which may be null.
								HashMap<String, String> params = new HashMap< String, String>();
								params.put("facebook_id", facebook_id);
								params.put("email", email);
								params.put("name", name);
								params.put("gender", gendersht);
								params.put("dob", dob);
								params.put("bio", Bio);
								params.put("hometown", hometown);
								params.put("location", LocationToServer);
								params.put("user_image", img_url.toString().trim());
								params.put("interests", Interest);
								params.put("userprofessions", arrayUserWork.toString());
								params.put("usereducations", arrayUserEducation.toString());


									System.out.println("abc@@@@!!!@@"+params.toString());

									// Without an email, the upload is skipped and a toast is shown
									// instead.
									if (json.has("email")) {
										new FbDetailsToServerAsyncTask().execute(params);
									} else {
										Toast.makeText(getApplicationContext(), "You haven't valid email address", Toast.LENGTH_LONG).show();
									}

							}
						});

				// Fields requested from the Graph API; these are the keys that onCompleted reads.
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender,picture,education,work,likes,birthday,location,hometown,bio");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				Log.e("dd", "facebook login canceled");
				Toast.makeText(LoadingFragmentActivity.this,"facebook login canceled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(FacebookException exception) {
				Log.e("dd", "facebook login failed error");
				Toast.makeText(LoadingFragmentActivity.this,"facebook login failed error", Toast.LENGTH_LONG).show();
			}

		});
	}
	/**
	 * Hashes each signing certificate of the given package with SHA and logs the result in Base64.
	 * An unknown package or a missing algorithm is ignored without any log entry.
	 */
	public void  getFbKeyHash(String packageNameString){
		try {
			PackageInfo info = getPackageManager().getPackageInfo(packageNameString, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("YourKeyHash :", Base64.encodeToString(md.digest(), Base64.DEFAULT));
				System.out.println("YourKeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
	/**
	 * Posts the login parameters off the main thread. On a true status, it copies the server's
	 * user profile and partner preferences into app, then moves on to the next screen.
	 */
	private class FbDetailsToServerAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			// Shown here and dismissed first thing in onPostExecute, whatever the result.
			showProgressBar();

		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String result="error";
			System.out.println("abc@@@@!!!"+params[0].toString());
			try
			{
				HashMap<String, String> header = new HashMap<>();
				// App version and build are sent as headers with every login post.
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				result = app.getOKHttpClient().post(Constant.Url.FBLOGIN_URL, header, params[0]);
			} catch (Exception e)
			{
				e.printStackTrace();
				// A failed post returns null, which onPostExecute treats as a failed login.
				return null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			dismissProgressBar();

			try {

				// A null result is parsed as an empty string, which throws JSONException and ends
				// in the failure path below.
				JSONObject jStatus = new JSONObject(result == null ? "" : result);
				// A missing status key throws here, which also counts as a failed login.
				status = jStatus.getBoolean("status");
				if(status) {
					// On success, the reply must also carry error and token; a missing one throws,
					// and the login counts as failed.
					String error = jStatus.getString("error");
					app.setErrorMsg(error);
					System.out.println("error@@@" + error);
					String token = jStatus.getString("token");
					app.setXapiKey(token);
					if (status) {
						// Every user key read with getString or getBoolean is required. One
						// missing key throws, sets status false and stops the copying, while the
						// fields copied before it stay stored in app.
						JSONObject jUser = jStatus.getJSONObject("response").getJSONObject("user");

						String User_id = jUser.getString("user_id");
						app.setUserID(User_id);
						String userprofileimage = jUser.getString("user_image");
						app.setUserprofileImage(userprofileimage);
						String ethnicity = jUser.getString("ethnicity");
						app.setEthnicity(ethnicity);
						String Height = jUser.getString("height");
						app.setHeight(Height);
						String religion = jUser.getString("religion");
						app.setReligion(religion);
						String Country = jUser.getString("country");
						app.setcountry(Country);
						String State = jUser.getString("state");
						app.setstate(State);
						String City = jUser.getString("city");
						app.setcity(City);
						System.out.println("City" + app.getcity());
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
						// dob is expected as year-month-day. dobSplite[2] is read right away, so a
						// value with fewer than three parts throws ArrayIndexOutOfBoundsException,
						// which the catch below treats as a failure.
						dobSplite = dateofbirth.split("-");
						System.out.println("dateofbirth" + dateofbirth);
						System.out.println("dateofbirth" + dobSplite[2]);
						String bio = jUser.getString("bio");
						app.setbio(bio);
						String smoker = jUser.getString("smoker");
						app.setSmokerHabbit(smoker);
						String drinker = jUser.getString("drinker");
						app.setDrinkingHabbit(drinker);
						String marital_status = jUser.getString("marital_status");
						app.setMaritalStatus(marital_status);
						String income = jUser.getString("income");
						app.setincome(income);
						Boolean first_time_registration = jUser.getBoolean("first_time_registration");
						app.setfirst_time_registration(first_time_registration);
						String mother_tongue = jUser.getString("mother_tongue");
						app.setmothertongue(mother_tongue);
						String hometown = jUser.getString("hometown");
						String location = jUser.getString("location");
						app.setLocation(location);
						String createDate = jUser.getString("created");
						app.setcreateDate(createDate);
						String interests = jUser.getString("interests");
						app.setInterest(interests);
						System.out.println("interests@@@@!!!" + interests);
						System.out.println("interests@@@@!!!" + app.getInterest());

						JSONArray ArrayImage = jUser.getJSONArray("images");
						// emptyImageable runs once before the loop, then each image's url and id
						// are inserted. profile_pic is read as well, so an image without it
						// throws.
						db.emptyImageable();
						for (int i = 0; i < ArrayImage.length(); i++) {
							JSONObject objImage = ArrayImage.getJSONObject(i);
							String user_image = objImage.getString("user_image");
							String userImage_id = objImage.getString("userimage_id");
							db.inserImageIntoDb(user_image, userImage_id);
							String profile_pic = objImage.getString("profile_pic");

						}
						//education
						JSONArray ArrayEducation = jUser.getJSONArray("educations");

						for (int j = 0; j < ArrayEducation.length(); j++) {
							JSONObject objEducation = ArrayEducation.getJSONObject(j);
							String educationstandard_name = objEducation.getString("educationstandard_name");
							String institute_name = objEducation.getString("institute_name");

							System.out.println("educationstandard_name@@@@!!!" + educationstandard_name);
							System.out.println("institute_name@@@@!!!" + institute_name);
							// For example, entries (Graduate, X) and (School, Y) add "Graduate -
							// X," and "School - Y," each on its own line, after any earlier text.
							Educationditails = Educationditails +educationstandard_name + " - " + institute_name + ",\n";
							System.out.println("Educationditails@@@@!!!"+Educationditails);

						}

						System.out.println("Educationditails@@@@!!!###"+Educationditails);
						app.setEducation(Educationditails);
						System.out.println("Educationditails@@@@!!!###!!"+app.getEducation());
						//Professions
						JSONArray ArrayProfessions = jUser.getJSONArray("professions");
						for (int k = 0; k < ArrayProfessions.length(); k++) {
							JSONObject objProfesssions = ArrayProfessions.getJSONObject(k);
							String employer_name = objProfesssions.getString("employer_name");
							String profession_name = objProfesssions.getString("profession_name");
							System.out.println("employer_name@@@@!!!" + employer_name);
							// Employer comes first, then position, as in "E - P," on its own line.
							professiondetails = professiondetails +employer_name + " - " + profession_name + ",\n";
						}
						System.out.println("professiondetails@@@@!!!###"+professiondetails);
						app.setProfessions(professiondetails);
						System.out.println("professiondetails@@@@!!!###!!!"+app.getProfessions());

						System.out.println("jUser1" + String.valueOf(status));
						// Partner preferences sit under response.user.userpreferences; each key is
						// required, just like the user keys.
						JSONObject jpreferences = jStatus.getJSONObject("response").getJSONObject("user").getJSONObject("userpreferences");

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
						System.out.println("setpartner_height_to" + app.getpartner_height_to());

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

						// The stored login flag makes the next onCreate go straight to
						// LinkedinSingInActivity.
						login = true;
						app.setLoginFb(login);
						System.out.println("login"+app.getLoginFb());

					} else {
						Toast.makeText(getApplicationContext(), "Facebook login problem", Toast.LENGTH_LONG).show();
					}
				}else{
					// On a false status, only error_code 1013 gets a dialog. It shows the server's
					// error text, can't be cancelled, and its Ok button sends the user to the home
					// screen. Any other code falls through to the try-again toast below.
					if(jStatus.getString("error_code").equalsIgnoreCase("1013")) {
						AlertDialog.Builder dlg = new AlertDialog.Builder(LoadingFragmentActivity.this)
								.setTitle("Error")
								.setMessage(jStatus.getString("error"))
								.setCancelable(false)
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										Intent intent = new Intent(Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_HOME);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);

									}
								});
						dlg.show();
					}
				}
			} catch (JSONException | ArrayIndexOutOfBoundsException e) {
				// A reply that can't be read to the end is a failed login.
				status = false;
				e.printStackTrace();
			}
			// Navigation runs only after a fully parsed success: MainActivity when app's two
			// LinkedIn ids match ignoring case, otherwise LinkedinSingInActivity.
			if(status != null && status) {

				if(app.getLinkedinId().equalsIgnoreCase(app.getuserLinkedinId())) {
					Intent in = new Intent(LoadingFragmentActivity.this,MainActivity.class);
					startActivity(in);
				}else{
					Intent in = new Intent(LoadingFragmentActivity.this,LinkedinSingInActivity.class);
					startActivity(in);
				}

				// dobSplite holds year, month and day; the month is reduced by one because
				// Calendar months start at zero, so a month part of 6 is passed as 5.
				getAge(Integer.parseInt(dobSplite[0].toString()), Integer.parseInt(dobSplite[1].toString()) - 1, Integer.parseInt(dobSplite[2].toString()));
			}else{
				Toast.makeText(getApplicationContext(),"try again",Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Passes login results to callbackManager; without this, the Facebook callback never fires.
	 */
	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Only builds the large-picture Graph URL for the given id; nothing is fetched here.
	 */
	public String getUserPic(String fb_id)
	{
		String imageURL = "https://graph.facebook.com/" +fb_id+ "/picture?type=large";
		System.out.println("bitmap!!!!!"+imageURL);
		return imageURL;
	}

	/**
	 * Age in whole years: the year difference, minus one when today's day of year falls before the
	 * birth date's. For example, born in year Y, today in year Y+30 but before that day of year,
	 * gives 30 - 1 = 29. A day of 0 stores an empty age in app, though the computed number is
	 * still returned.
	 */
	public  String getAge( int yr, int month, int day){
		java.util.Calendar dob = java.util.Calendar.getInstance();
		java.util.Calendar today = java.util.Calendar.getInstance();
		dob.set(yr, month, day);
		int age = today.get(java.util.Calendar.YEAR) - dob.get(java.util.Calendar.YEAR);

		if(today.get(java.util.Calendar.DAY_OF_YEAR) < dob.get(java.util.Calendar.DAY_OF_YEAR))
			age--;
		System.out.println("year!!"+yr);
		System.out.println("month!!"+month);
		System.out.println("day!!"+day);

		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();
		System.out.println("userage!!"+userage);
		if(day==0){
			app.setAge("");
		}else{
			app.setAge(userage);
		}

		return userage;
	}
	/**
	 * Shows the error text last stored in app in a full-screen dialog with a transparent
	 * background; tapping the yes row closes it.
	 */
	public  void ShowDialogforError(){
		final Dialog dialog = new Dialog(LoadingFragmentActivity.this,android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_errormsg);
		LinearLayout llYesLebel = (LinearLayout)dialog.findViewById(R.id.llYesLebel);
		TextView tvYes = (TextView)dialog.findViewById(R.id.tvYes);
		TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
		TextView tvTitle2 = (TextView)dialog.findViewById(R.id.tvTitle2);
		Typeface typface1 = Typeface.createFromAsset(getAssets(),"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle2.setTypeface(typface1 );
		tvTitle2.setText(app.getErrorMsg());
		llYesLebel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});



		dialog.show();


	}
	/**
	 * Builds a device id from Build values: "35" followed by seven digits, each a Build string's
	 * length mod 10, so a 7-character BOARD adds 7. That string's hashCode and SERIAL's hashCode
	 * form the two halves of a UUID. If reading SERIAL fails, the text "serial" is hashed instead,
	 * so devices with the same seven digits then get the same id.
	 */
	public static String getUniquePsuedoID() {

		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
		String serial = null;
		try {
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			serial = "serial";
		}
		String uid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		System.out.println("uid"+uid);
		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}

	/**
	 * Checks connectivity, then sets up GCM: it verifies the device and manifest, listens for the
	 * display-message broadcast, and stores the current registration id in app, which the code
	 * treats as unregistered when it equals "".
	 */
	public void getPushNotificationDeviceID(){
		// Connection detector
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(LoadingFragmentActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// Registered only when connected, which is why onDestroy wraps its unregister in a try.
		registerReceiver(mHandleMessageReceiver, new IntentFilter("com.androidhive.pushnotifications1.DISPLAY_MESSAGE"));

		// Get GCM registration id
		regId = GCMRegistrar.getRegistrationId(this);
		app.setgcmid(regId);
		System.out.println("!!device id:@@"+regId);

		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");

			if (!GCMRegistrar.isRegisteredOnServer(this)) {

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
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Each broadcast releases the wake lock held through WakeLocker.
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");

			// Release the wake lock
			WakeLocker.release();

		}
	};

	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException; the
	 * empty catch absorbs that, as well as any failure in GCMRegistrar.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregister Broadcast Receiver
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}

	}


	/**
	 * Dialog offering the system location settings: yes opens them and closes the dialog, while no
	 * just closes it.
	 */
	public void showSettingsAlert(final String provider){


		final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_gps);
		LinearLayout llYesLebel  = (LinearLayout)dialog.findViewById(R.id.llYesLebel);
		LinearLayout llNoLebel = (LinearLayout)dialog.findViewById(R.id.llNoLebel);
		TextView tvYes = (TextView)dialog.findViewById(R.id.tvYes);
		TextView tvNo = (TextView)dialog.findViewById(R.id.tvNo);
		TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
		TextView tvTitle1 = (TextView)dialog.findViewById(R.id.tvTitle2);

		Typeface typface1 = Typeface.createFromAsset(getAssets(),"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvNo.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);

		llYesLebel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

				startActivity(intent);
				dialog.dismiss();

			}
		});

		llNoLebel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.show();


	}

	/**
	 * Reverse-geocodes one result and appends its sub-admin area, locality, feature name, state
	 * and country to the field builders. A geocoder IOException is logged, and the builders keep
	 * what they had. Returns the sub-admin text, and the composed address goes to app as the sms
	 * address.
	 */
	private String getAddress(double latitude, double longitude) {
		String result_st;
		String resultCountry_st;
		String resultState_st;
		String city_st;
		String Local_st;
		try {

			Geocoder geocoder = new Geocoder(this, Locale.getDefault());

			List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);

			// Only the first address is used; an empty or null list leaves the builders as they
			// were.
			if (null != addressList && addressList.size() > 0) {
				Address address = addressList.get(0);
				resultCountry.append((address.getCountryName()));
				resultState.append((address.getAdminArea()));
				result.append((address.getSubAdminArea()));
				city.append((address.getLocality()));
				Local.append((address.getFeatureName()));
				System.out.println("hi@@@@"+resultCountry+city);
			}

		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		// A part is blanked when its text contains "null", so a missing locality appended as
		// "null" becomes "".
		result_st = result.toString();
		city_st = city.toString();
		Local_st = Local.toString();
		resultCountry_st = resultCountry.toString();
		resultState_st  = resultState.toString();
		// Parts the geocoder left empty were appended as "null"
		if(result_st == null){
			result_st = "";
		}else{
			if(result_st.contains("null") ){
				result_st = "";
			}
		}
		if(city_st == null){
			city_st = "";
		}else{
			if(city_st.contains("null") ){
				city_st = "";
			}
		}
		if(Local_st == null){
			Local_st = "";
		}else{
			if(Local_st.contains("null") ){
				Local_st = "";
			}
		}
		if(resultState_st == null){
			resultState_st = "";
		}else{
			if(resultState_st.contains("null") ){
				resultState_st = "";
			}
		}
		if(resultCountry_st == null){
			resultCountry_st = "";
		}else{
			if(resultCountry_st.contains("null") ){
				resultCountry_st = "";
			}
		}





		// With all five parts present, this joins sub-admin, city, feature, state and country with
		// ", ".
		if(result_st.length() > 0 && city_st.length() > 0 && Local_st.length() > 0 && resultCountry_st.length() > 0  && resultState_st.length() > 0){
			address1 = result_st +", "+ city_st+", "+ Local_st+", "+ resultState_st+", "+ resultCountry_st;
			System.out.println("####Result "+address1);
		}else if(result_st.length() > 0 ){
			address1 = result_st ;
			if(city_st.length() > 0) {
				address1 = result_st + ", " + city_st;
				if(Local_st.length() > 0) {
					address1 = result_st + ", " + city_st + ", " + Local_st;
					if(resultState_st.length() > 0) {
						address1 = result_st + ", " + city_st + ", " + Local_st + ", " + resultState_st;
						if(resultCountry_st.length() > 0) {
							address1 = result_st + ", " + city_st + ", " + Local_st + ", " + resultState_st + ", " + resultCountry_st;
						}
					}
				}
			}
		}else if(city_st.length() > 0){
			address1 = city_st;

			if(Local_st.length() > 0) {
				address1 = city_st +", "+ Local_st;
				if(resultState_st.length() > 0) {
					address1 = city_st + ", " + Local_st + ", " + resultState_st;
					if(resultCountry_st.length() > 0) {
						address1 = city_st + ", " + Local_st + ", " + resultState_st + ", " + resultCountry_st;
					}
				}
			}

		}else if(Local_st.length() > 0){
			address1 = Local_st;
			if(resultState_st.length() > 0) {
				address1 = Local_st + ", " + resultState_st;
				if(resultCountry_st.length() > 0) {
					address1 = Local_st + ", " + resultState_st + ", " + resultCountry_st;
				}
			}
		}
		System.out.println("####Address Result "+address1);
		app.setSms_address(address1);

		return result.toString();
	}

}
