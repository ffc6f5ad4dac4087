/*
 * Shows another member's full profile, together with the partner preferences stored for that
 * member. onCreate binds the views, applies one font asset to the text views, and, when the device
 * is online, starts a background request with the viewed user's id and the visitor's id taken from
 * the shared app object. The request's JSON answer is parsed on the UI thread, and each field is
 * written into its view; placeholder values become blank text. Education and profession lists are
 * also handed back to the app object. Taps switch the verification badge between icon and text,
 * open a report dialog or go back.
 */
package com.garvanix.merijaan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.model.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one viewed profile; it also serves as the click listener for the back button, the
 * report icon and the two verification views.
 */
public class OtherUserFullProfile extends BaseActivity implements View.OnClickListener
{
    /**
     * Pieces of the "dob" string split on "-", expected as year, month and day; set only when a
     * response is parsed.
     */
    private String[] dobSplite;
    /**
     * Most fields come in pairs: a "textlevel" or "block" view that holds a heading and a plain
     * view that receives the parsed value. The tv_user* views hold the member's own details; the
     * unprefixed tv* views such as tvAge or tvCity hold the member's partner preferences.
     */
    private TextView tv_verifird,tv_username,tv_userLocation,tv_userHight,tv_userAge,tvTitle,tvaboutme,tvaboutmetextlevel,tvprofetion,tvprofesiontextlevel,tveducation,
			tveducationtextlevel,tvusermarritalStatus,tvusermarritalStatustextlevel,tvuserSmokingHabit,tvuserSmokingHabittextlevel,tvuserDrinkingHabit,tvuserDrinkingHabittextlevel,
			tvuserReligion,tvuserReligiontextlevel,tvuserEthnicity,tvuserEthnicitytextlevel,tvuserMotherTongue,tvuserMotherTonguetextlevel,tvuserAnnualIncome,
			tvuserAnnualIncometextlevel,tvuserzip,tvuserziptextlevel,tvuserstate,tvuserstatetextlevel,tvuserscity,tvusercitytextlevel,tvuserInterests,tvuserIntereststextlevel,
			tvpartnerpre,tv_usergender,tvVerifiedUsertextlevel,tvVerifiedUser,tvLookingFortextlevel,tvLookingFor,tvPrimaryIntensiontextlevel,tvPrimaryIntension,
			BasicInformationblock,tvAgetextlevel,tvAge,tvMaritalStatustextlevel,tvMaritalStatus,tvHeighttextlevel,tvHeight,tvSmokingHabbittextblock,tvSmokingHabbit,
			tvDrinkingHabbittextblock,tvDrinkingHabbit,tvReligiousblock,tvReligiontextlevel,tvReligion,tvMotherTonguetextlevel,tvMotherTongue,tvEthnicitytextlevel,
			tvEthnicity,tvProfessionblock,tvEducationDegreetextlevel,tvEducationDegree,tvLocationblock,tvCountrytextlevel,tvCountry,tvStatetextlevel,tvState,
			tvCitytextlevel,tvCity,tvLivingCountrytextLevel,tvLivingCountry;
    /**
     * Profile photo, back arrow, and the icon half of the verification badge that tv_verifird
     * alternates with.
     */
    private ImageView ivProfile_pic,iv_backbtn,ivVerifird;
    /**
     * Accumulators for the education and profession lines; they start empty and the parse loops
     * append to them.
     */
    private String  Educationditails="",professiondetails ="";
    ArrayList<Image> profile_images = null;

	/**
	 * Builds the screen in a fixed order: views first, then listeners and fonts, and only then the
	 * network call. The response handler writes into these fields, so they must already be bound
	 * when it runs.
	 */
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_otherprofile);
		tv_verifird = (TextView)findViewById(R.id.tv_verifird);
		tv_username = (TextView)findViewById(R.id.tv_username);
		tv_userLocation = (TextView)findViewById(R.id.tv_userLocation);
		tv_userHight = (TextView)findViewById(R.id.tv_userHight);
		tv_userAge = (TextView)findViewById(R.id.tv_userAge);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvaboutmetextlevel = (TextView)findViewById(R.id.tvaboutmetextlevel);
		tvaboutme = (TextView)findViewById(R.id.tvaboutme);
		tvprofesiontextlevel = (TextView)findViewById(R.id.tvprofesiontextlevel);
		tvprofetion = (TextView)findViewById(R.id.tvprofetion);
		tveducationtextlevel = (TextView)findViewById(R.id.tveducationtextlevel);
		tveducation = (TextView)findViewById(R.id.tveducation);
		tvusermarritalStatustextlevel = (TextView)findViewById(R.id.tvusermarritalStatustextlevel);
		tvusermarritalStatus = (TextView)findViewById(R.id.tvusermarritalStatus);
		tvuserSmokingHabittextlevel = (TextView)findViewById(R.id.tvuserSmokingHabittextlevel);
		tvuserSmokingHabit = (TextView)findViewById(R.id.tvuserSmokingHabit);
		tvuserDrinkingHabittextlevel = (TextView)findViewById(R.id.tvuserDrinkingHabittextlevel);
		tvuserDrinkingHabit = (TextView)findViewById(R.id.tvuserDrinkingHabit);
		tvuserReligiontextlevel = (TextView)findViewById(R.id.tvuserReligiontextlevel);
		tvuserReligion = (TextView)findViewById(R.id.tvuserReligion);
		tvuserEthnicitytextlevel = (TextView)findViewById(R.id.tvuserEthnicitytextlevel);
		tvuserEthnicity = (TextView)findViewById(R.id.tvuserEthnicity);
		tvuserMotherTonguetextlevel = (TextView)findViewById(R.id.tvuserMotherTonguetextlevel);
		tvuserMotherTongue = (TextView)findViewById(R.id.tvuserMotherTongue);
		tvuserAnnualIncometextlevel = (TextView)findViewById(R.id.tvuserAnnualIncometextlevel);
		tvuserAnnualIncome = (TextView)findViewById(R.id.tvuserAnnualIncome);
		tvuserziptextlevel = (TextView)findViewById(R.id.tvuserziptextlevel);
		tvuserzip = (TextView)findViewById(R.id.tvuserzip);
		tvuserstatetextlevel = (TextView)findViewById(R.id.tvuserstatetextlevel);
		tvuserstate = (TextView)findViewById(R.id.tvuserstate);
		tvusercitytextlevel = (TextView)findViewById(R.id.tvusercitytextlevel);
		tvuserscity = (TextView)findViewById(R.id.tvuserscity);
		tvuserIntereststextlevel = (TextView)findViewById(R.id.tvuserIntereststextlevel);
		tvuserInterests = (TextView)findViewById(R.id.tvuserInterests);
		tvpartnerpre = (TextView)findViewById(R.id.tvpartnerpre);
		tvVerifiedUsertextlevel = (TextView)findViewById(R.id.tvVerifiedUsertextlevel);
		tvVerifiedUser = (TextView)findViewById(R.id.tvVerifiedUser);
		tvLookingFortextlevel = (TextView)findViewById(R.id.tvLookingFortextlevel);
		tvLookingFor = (TextView)findViewById(R.id.tvLookingFor);
		tvPrimaryIntensiontextlevel = (TextView)findViewById(R.id.tvPrimaryIntensiontextlevel);
		tvPrimaryIntension = (TextView)findViewById(R.id.tvPrimaryIntension);
		BasicInformationblock = (TextView)findViewById(R.id.BasicInformationblock);
		tvAgetextlevel = (TextView)findViewById(R.id.tvAgetextlevel);
		tvAge = (TextView)findViewById(R.id.tvAge);
		tvMaritalStatustextlevel = (TextView)findViewById(R.id.tvMaritalStatustextlevel);
		tvMaritalStatus = (TextView)findViewById(R.id.tvMaritalStatus);
		tvHeighttextlevel = (TextView)findViewById(R.id.tvHeighttextlevel);
		tvHeight = (TextView)findViewById(R.id.tvHeight);
		tvSmokingHabbittextblock = (TextView)findViewById(R.id.tvSmokingHabbittextblock);
		tvSmokingHabbit = (TextView)findViewById(R.id.tvSmokingHabbit);
		tvDrinkingHabbittextblock = (TextView)findViewById(R.id.tvDrinkingHabbittextblock);
		tvDrinkingHabbit = (TextView)findViewById(R.id.tvDrinkingHabbit);
		tvReligiousblock = (TextView)findViewById(R.id.tvReligiousblock);
		tvReligiontextlevel = (TextView)findViewById(R.id.tvReligiontextlevel);
		tvReligion = (TextView)findViewById(R.id.tvReligion);
		tvMotherTonguetextlevel = (TextView)findViewById(R.id.tvMotherTonguetextlevel);
		tvMotherTongue = (TextView)findViewById(R.id.tvMotherTongue);
		tvEthnicitytextlevel = (TextView)findViewById(R.id.tvEthnicitytextlevel);
		tvEthnicity = (TextView)findViewById(R.id.tvEthnicity);
		tvProfessionblock = (TextView)findViewById(R.id.tvProfessionblock);
		tvEducationDegreetextlevel = (TextView)findViewById(R.id.tvEducationDegreetextlevel);
		tvEducationDegree = (TextView)findViewById(R.id.tvEducationDegree);
		tvLocationblock = (TextView)findViewById(R.id.tvLocationblock);
		tvCountrytextlevel = (TextView)findViewById(R.id.tvCountrytextlevel);
		tvCountry = (TextView)findViewById(R.id.tvCountry);
		tvStatetextlevel = (TextView)findViewById(R.id.tvStatetextlevel);
		tvState = (TextView)findViewById(R.id.tvState);
		tvCitytextlevel = (TextView)findViewById(R.id.tvCitytextlevel);
		tvCity = (TextView)findViewById(R.id.tvCity);
		tv_usergender = (TextView)findViewById(R.id.tv_usergender);
		tvLivingCountrytextLevel = (TextView)findViewById(R.id.tvLivingCountrytextLevel);
		tvLivingCountry = (TextView)findViewById(R.id.tvLivingCountry);
		ivProfile_pic = (ImageView)findViewById(R.id.ivProfile_pic);
		iv_backbtn = (ImageView)findViewById(R.id.iv_backbtn);
		ivVerifird = (ImageView)findViewById(R.id.ivVerifird);
		// The badge icon and its text both listen, so a tap on whichever one is visible swaps it
		// for the other.
		ivVerifird.setOnClickListener(this);
		tv_verifird.setOnClickListener(this);
		iv_backbtn.setOnClickListener(this);
		// The report icon is not kept in a field; it is only looked up to attach the listener.
		findViewById(R.id.ivReportUser).setOnClickListener(this);
		
		// One Typeface is loaded from assets and shared by every text view below, so it is read
		// from assets once rather than once per view.
		Typeface typface = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_Condensed_Light.otf");
		tv_username.setTypeface(typface);
		tv_userLocation.setTypeface(typface);
		tv_userHight.setTypeface(typface);
		tv_userAge.setTypeface(typface);
		tvTitle.setTypeface(typface);
		tv_usergender.setTypeface(typface);
		
		tvaboutmetextlevel.setTypeface(typface);
		tvaboutme.setTypeface(typface);
		tvprofesiontextlevel.setTypeface(typface);
		tvprofetion.setTypeface(typface);
		tveducationtextlevel.setTypeface(typface);
		tveducation.setTypeface(typface);
		tvusermarritalStatustextlevel.setTypeface(typface);
		tvusermarritalStatus.setTypeface(typface);
		tvuserSmokingHabittextlevel.setTypeface(typface);
		tvuserSmokingHabit.setTypeface(typface);
		tvuserDrinkingHabittextlevel.setTypeface(typface);
		tvuserDrinkingHabit.setTypeface(typface);
		tvuserReligiontextlevel.setTypeface(typface);
		tvuserReligion.setTypeface(typface);
		tvuserEthnicitytextlevel.setTypeface(typface);
		tvuserEthnicity.setTypeface(typface);
		tvuserMotherTonguetextlevel.setTypeface(typface);
		tvuserMotherTongue.setTypeface(typface);
		tvuserAnnualIncometextlevel.setTypeface(typface);
		tvuserAnnualIncome.setTypeface(typface);
		tvuserziptextlevel.setTypeface(typface);
		tvuserzip.setTypeface(typface);
		tvuserstatetextlevel.setTypeface(typface);
		tvuserstate.setTypeface(typface);
		tvusercitytextlevel.setTypeface(typface);
		tvuserscity.setTypeface(typface);
		tvuserIntereststextlevel.setTypeface(typface);
		tvuserInterests.setTypeface(typface);
		tvpartnerpre.setTypeface(typface);
		tvVerifiedUsertextlevel.setTypeface(typface);
		tvVerifiedUser.setTypeface(typface);
		tvLookingFortextlevel.setTypeface(typface);
		tvLookingFor.setTypeface(typface);
		tvPrimaryIntensiontextlevel.setTypeface(typface);
		tvPrimaryIntension.setTypeface(typface);
		BasicInformationblock.setTypeface(typface);
		tvAgetextlevel.setTypeface(typface);
		tvAge.setTypeface(typface);
		tvMaritalStatustextlevel.setTypeface(typface);
		tvMaritalStatus.setTypeface(typface);
		tvHeighttextlevel.setTypeface(typface);
		tvHeight.setTypeface(typface);
		tvSmokingHabbittextblock.setTypeface(typface);
		tvSmokingHabbit.setTypeface(typface);
		tvDrinkingHabbittextblock.setTypeface(typface);
		tvDrinkingHabbit.setTypeface(typface);
		tvReligiousblock.setTypeface(typface);
		tvReligiontextlevel.setTypeface(typface);
		tvReligion.setTypeface(typface);
		tvMotherTonguetextlevel.setTypeface(typface);
		tvMotherTongue.setTypeface(typface);
		tvEthnicitytextlevel.setTypeface(typface);
		tvEthnicity.setTypeface(typface);
		tvProfessionblock.setTypeface(typface);
		tvEducationDegreetextlevel.setTypeface(typface);
		tvEducationDegree.setTypeface(typface);
		tvLocationblock.setTypeface(typface);
		tvCountrytextlevel.setTypeface(typface);
		tvCountry.setTypeface(typface);
		tvStatetextlevel.setTypeface(typface);
		tvState.setTypeface(typface);
		tvCitytextlevel.setTypeface(typface);
		tvCity.setTypeface(typface);
		tvLivingCountrytextLevel.setTypeface(typface);
		tvLivingCountry.setTypeface(typface);
		
		// With no connection no request is made, and every view keeps its layout default.
		if (getConnectivityStatus()) {
			HashMap<String, String> params = new HashMap<>();
			// The server gets both the profile owner's id and the visitor's id, read from the
			// shared app object at this moment.
			params.put("user_id", app.getotheruserid());
			params.put("visitor_user_id",app.getUserID());
			new OtherUserDetailsAsyncTask().execute(params);
			
		} else {
			Toast.makeText(getApplicationContext(), "Please check network connection", Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Dispatches on view id. The two verification cases undo each other, so repeated taps flip
     * between the icon and the "Verified/Unverified user" text.
     */
    @Override
    public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.iv_backbtn:
			onBackPressed();
			break;
		case R.id.ivReportUser:
			ShowDialogreportUser();
			break;
		case R.id.tv_verifird:
			ivVerifird.setVisibility(View.VISIBLE);
			tv_verifird.setVisibility(View.GONE);
			break;
		case R.id.ivVerifird:
			ivVerifird.setVisibility(View.GONE);
			tv_verifird.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

    /**
     * Computes whole years between the given date and now. It subtracts the calendar years, then
     * takes one off when today's day-of-year falls before the birth date's day-of-year. Example:
     * birth date 1990-05-20 (month passed as 4) is day 140; on day 100 of 2024 the years differ by
     * 34, and since 100 < 140 the result is "33". The month is 0-based, as Calendar expects.
     */
    public String getAge(int year, int month, int day)
	{
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		// set() changes only year, month and day, so the time-of-day fields stay those of the
		// current moment.
		dob.set(year, month, day);
		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		// The age goes back as a String so the caller can join it straight into label text such as
		// "33,".
		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();
		System.out.println("userage!!" + userage);
		return userage;
	}

    /**
     * Opens a full-screen, title-less dialog with a transparent background. Its "yes" row starts
     * the report flow.
     */
    public void ShowDialogreportUser()
   	{
   		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
   		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
   		// A transparent window background lets the dialog layout's own shapes show instead of the
   		// theme's black fill.
   		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
   		dialog.setContentView(R.layout.dialog_reportuser);
   		LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
   		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
   		Typeface typface1 = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_Condensed_Light.otf");
   		tvYes.setTypeface(typface1);
   		// The listener is on the row layout, not only on the text inside, so a tap anywhere on the
   		// row counts.
   		llYesLebel.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				// The report screen is started before the dialog is dismissed. The viewed user's
   				// id is not put in the Intent, so the report screen must get it elsewhere.
   				startActivity(new Intent(getApplicationContext(), ReportUserType.class));
   				dialog.dismiss();
   			}
   		});
   		dialog.show();
    }
    
    /**
     * Fetches the profile off the main thread and fills the views on it; params[0] is the map
     * built in onCreate.
     */
    private class OtherUserDetailsAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is shown here and hidden first thing in onPostExecute, whatever the
			// outcome.
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			// Stays null if the request throws, which onPostExecute treats as a failure and
			// answers with a retry message.
			String str = null;
			try {
				// Request headers: fixed app version and build fields, plus the API key read from
				// the app object.
				HashMap<String, String> header = new HashMap<>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				// Posts the id map to the profile endpoint through the app's shared HTTP client
				// and returns the body text as-is.
				str = app.getOKHttpClient().post(Constant.Url.OTHERPROFILE,	header, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("@@@@ Exception");
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			// Three outcomes: a null body, a body whose status is false (both end in the retry
			// toast), or a successful parse that fills the screen.
			if (result != null) {
				try {
					JSONObject jStatus = new JSONObject(result);
					// getBoolean and getString throw when a key is absent, so a body without
					// "status" or "error" skips straight to the JSONException handler.
					Boolean status = jStatus.getBoolean("status");
					String error = jStatus.getString("error");
					// The error text is stored in the app object before the status is checked, so
					// it is kept even when the call succeeded.
					app.setErrorMsg(error);
					System.out.println("error@@@" + error);

					if (status) {
	
						// All member fields below are read from response.user. getString on a JSON
						// null yields the text "null", which is why so many branches compare
						// against that word.
						JSONObject jUser = jStatus.getJSONObject("response").getJSONObject( "user");
						String User_id = jUser.getString("user_id");
						String userprofileimage = jUser.getString("user_image");

						// The photo URL is the image base URL, then the user id, a slash and the
						// image file name. Picasso loads it asynchronously into the view.
						Picasso.with(getApplicationContext())
								.load(Constant.Url.IMAGE_URL+ User_id + "/"+ userprofileimage).into(ivProfile_pic);

						// Both a JSON null and the literal choice "Select" (a form placeholder)
						// blank the view; the comparison ignores case.
						String ethnicity = jUser.getString("ethnicity");
						if (ethnicity.equalsIgnoreCase("null")) {
							tvuserEthnicity.setText("");
						} else if (ethnicity.equalsIgnoreCase("Select")) {
							tvuserEthnicity.setText("");
						} else {
							tvuserEthnicity.setText(ethnicity);
						}

						// The country value is shown in the view bound as tvuserzip, not in a
						// country-named view; the same Country string is reused later for the
						// header location line.
						String Country = jUser.getString("country");
						if (Country.equalsIgnoreCase("null")) {
							tvuserzip.setText("");
						} else {
							tvuserzip.setText(Country);
						}

						String State = jUser.getString("state");
						if (State.equalsIgnoreCase("null")) {
							tvuserstate.setText("");
						} else {
							tvuserstate.setText(State);
						}
						String City = jUser.getString("city");
						if (City.equalsIgnoreCase("null")) {
							tvuserscity.setText("");
						} else {
							tvuserscity.setText(City);
						}

						// Both "0.00" and null count as no height. Any other value has the literal
						// ".00" removed by the regex split.
						String Height = jUser.getString("height");
						if (!Height.equalsIgnoreCase("0.00") && !Height.equalsIgnoreCase("null")) {
							// For "172.00" this yields "172", and the label reads ",172Cm".
							String heightarray[] = Height.split("\\.00");
							// A value with a real fraction, such as "172.50", does not match
							// ".00", so the whole text stays and the label reads ",172.50Cm".
							System.out.println("hight@@@@" + heightarray[0].toString());
							tv_userHight.setText( "," + heightarray[0].toString()+ "Cm");
						} else {
							tv_userHight.setText("");
						}

						String religion = jUser.getString("religion");
						if (religion.equalsIgnoreCase("null")) {
							tvuserReligion.setText("");
						} else if (religion.equalsIgnoreCase("Select")) {
							tvuserReligion.setText("");
						} else {
							tvuserReligion.setText(religion);
						}

						// The name fills both the header line and the toolbar title.
						String username = jUser.getString("name");
						if (username.equalsIgnoreCase("null")) {
							tv_username.setText("");
							tvTitle.setText("");
						} else {
							tv_username.setText(username);
							tvTitle.setText(username);
						}
						// Only the codes M and F (any case) give a label; any other value blanks
						// it. The trailing comma joins it to the age text beside it.
						String gender = jUser.getString("gender");
						if (gender.equalsIgnoreCase("M")) {
							tv_usergender.setText("Male,");
						}
						else if(gender.equalsIgnoreCase("F")){
							tv_usergender.setText("Female,");
						}
						else{
							tv_usergender.setText("");
						}

						// The split yields year, month and day for "YYYY-MM-DD"; a value such as
						// "null" yields one piece and takes the blank branch.
						String dob = jUser.getString("dob");
						dobSplite = dob.split("-");
						// dob is expected as "YYYY-MM-DD". Any other text, or a month of 0, leaves the
						// age blank instead of calling getAge.
						if (dobSplite.length < 3 || Integer.parseInt(dobSplite[1].toString()) == 0) {
							tv_userAge.setText("");
						} else {
							// dob months are 1-based, Calendar months are 0-based
							tv_userAge.setText(getAge( Integer.parseInt(dobSplite[0].toString()),Integer.parseInt(dobSplite[1].toString()) - 1,Integer
									.parseInt(dobSplite[2].toString()))+ ",");
						}

						// Free-text bio goes straight into the "about me" view; only a JSON null
						// is blanked.
						String bio = jUser.getString("bio");
						if (bio.equalsIgnoreCase("null")) {
							tvaboutme.setText("");
						} else {
							tvaboutme.setText(bio);
						}

						// Header location text prefers city; if city is blank or null it falls
						// back to the free-text location field.
						String location = jUser.getString("location");
						System.out.println("City...... " + City);
						System.out.println("location...... @@" + location);
						// For city "Pune" and country "India" this gives "Pune,India". The country
						// part is the raw string, not the cleaned version shown in tvuserzip.
						if (!City.equalsIgnoreCase("null")&& !City.equalsIgnoreCase("")) {
							tv_userLocation.setText(City + "," + Country);
							System.out.println("City...... !!" + City);
						} else if (!location.equalsIgnoreCase("null") && !location.equalsIgnoreCase("")) {
							tv_userLocation.setText(location + ",");
							System.out.println("City......### " + City);
						} else {
							tv_userLocation.setText("");
							System.out.println("City...... @@" + City);
						}
						// Smoking, drinking and marital status use the same three-way rule as
						// ethnicity: null or "Select" blank the view, anything else is shown.
						String smoker = jUser.getString("smoker");
						if (smoker.equalsIgnoreCase("null")) {
							tvuserSmokingHabit.setText("");
						} else if (smoker.equalsIgnoreCase("Select")) {
							tvuserSmokingHabit.setText("");
						} else {
							tvuserSmokingHabit.setText(smoker);
						}

						String drinker = jUser.getString("drinker");
						if (drinker.equalsIgnoreCase("null")) {
							tvuserDrinkingHabit.setText("");
						} else if (drinker.equalsIgnoreCase("Select")) {
							tvuserDrinkingHabit.setText("");
						} else {
							tvuserDrinkingHabit.setText(drinker);
						}

						String marital_status = jUser.getString("marital_status");
						if (marital_status.equalsIgnoreCase("null")) {
							tvusermarritalStatus.setText("");
						} else if (marital_status.equalsIgnoreCase("Select")) {
							tvusermarritalStatus.setText("");
						} else {
							tvusermarritalStatus.setText(marital_status);
						}
						
						// Income, mother tongue and interests have no "Select" placeholder check;
						// only a JSON null is blanked.
						String income = jUser.getString("income");
						if (income.equalsIgnoreCase("null")) {
							tvuserAnnualIncome.setText("");
						} else {
							tvuserAnnualIncome.setText(income);
						}

						String mother_tongue = jUser.getString("mother_tongue");
						if (mother_tongue.equalsIgnoreCase("null")) {
							tvuserMotherTongue.setText("");
						} else {
							tvuserMotherTongue.setText(mother_tongue);
						}

						String interests = jUser.getString("interests");
						if (interests.equalsIgnoreCase("null")) {
							tvuserInterests.setText("");
						} else {
							tvuserInterests.setText(interests);
						}

						// The "published" flag drives the badge: "Y" picks the check icon and the
						// verified text; any other value picks the alternate icon and the
						// unverified text.
						String veryfied_user = jUser.getString("published");
						System.out.println("veryfied_user@@" + veryfied_user);
						if (veryfied_user.equalsIgnoreCase("Y")) {
							ivVerifird.setImageResource(R.drawable.check_icon);
							tv_verifird.setText("Verified user");
						} else {
							ivVerifird.setImageResource(R.drawable.check_icon1);
							tv_verifird.setText("Unverified user");
						}

						// getJSONArray throws if "educations" is missing or not an array, which
						// abandons the rest of the parse, including preferences.
						JSONArray ArrayEducation = jUser.getJSONArray("educations");
						for (int j = 0; j < ArrayEducation.length(); j++) {
							JSONObject objEducation = ArrayEducation.getJSONObject(j);
							String educationstandard_name = objEducation.getString("educationstandard_name");
							String institute_name = objEducation.getString("institute_name");
							System.out.println("educationstandard_name@@@@!!!"+ educationstandard_name);
							System.out.println("institute_name@@@@!!!" + institute_name);
							// Each entry adds "standard - institute,\n". Two entries give "BSc -
							// A,\nMSc - B,\n", and an empty array leaves the text empty.
							Educationditails = Educationditails+ educationstandard_name + " - " + institute_name	+ ",\n";
							System.out.println("Educationditails@@@@!!!"+ Educationditails);
						}
						// The else branch also runs when the text is empty, so an empty string is
						// both shown and stored in the app object.
						if (Educationditails.equalsIgnoreCase("null")) {
							tveducation.setText("");
						}else {
							tveducation.setText(Educationditails);
							app.setEducation(Educationditails);
						}

						//getting  profession details
						JSONArray ArrayProfessions = jUser.getJSONArray("professions");
						// Same pattern as education: each entry adds "employer - profession,\n" to
						// the accumulator, which is then shown and stored in the app object.
						for (int k = 0; k < ArrayProfessions.length(); k++) {
							JSONObject objProfesssions = ArrayProfessions.getJSONObject(k);
							String employer_name = objProfesssions.getString("employer_name");
							String profession_name = objProfesssions.getString("profession_name");
							System.out.println("employer_name@@@@!!!"+ employer_name);
							professiondetails = professiondetails
									+ employer_name + " - " + profession_name+ ",\n";
						}
						if (professiondetails.equalsIgnoreCase("null")) {
							tvprofetion.setText("");
						} else {
							tvprofetion.setText(professiondetails);
							app.setProfessions(professiondetails);
						}

						// Preferences come from the nested user.userpreferences object. A missing
						// object throws, so every preference view keeps its previous text.
						JSONObject jpreferences = jStatus.getJSONObject("response").getJSONObject( "user").getJSONObject("userpreferences");
						
						
						// The "verified user" preference is coded Y/N and shown as Yes/No; any
						// other value blanks it.
						String primary_verified_user = jpreferences.getString("primary_verified_user");
						if (primary_verified_user.equalsIgnoreCase("Y")) {
							tvVerifiedUser.setText("Yes");
						} else if (primary_verified_user	.equalsIgnoreCase("N")) {
							tvVerifiedUser.setText("No");
						} else {
							tvVerifiedUser.setText("");
						}

						// Intention codes: D means Dating and M means Marriage; other codes give
						// an empty label.
						String primary_intension = jpreferences.getString("primary_intension");
						if (primary_intension.equalsIgnoreCase("D")) {
							tvPrimaryIntension.setText("Dating");
						} else if (primary_intension.equalsIgnoreCase("M")) {
							tvPrimaryIntension.setText("Marriage");
						} else {
							tvPrimaryIntension.setText("");
						}

						// Only the lower bound is tested for null. With 18 and 30 the text is "18
						// To 30".
						String basic_age_from = jpreferences.getString("basic_age_from");
						String basic_age_to = jpreferences.getString("basic_age_to");
						if (basic_age_from.equalsIgnoreCase("null")) {
							tvAge.setText("");
						} else {
							tvAge.setText(basic_age_from + " To " + basic_age_to);
						}
						// Marital status, smoking, drinking, religion and ethnicity preferences
						// follow the same null or "Select" blanking rule as the member's own
						// fields.
						String basic_marital_status = jpreferences.getString("basic_marital_status");
						if (basic_marital_status.equalsIgnoreCase("null")) {
							tvMaritalStatus.setText("");
						} else if (basic_marital_status.equalsIgnoreCase("Select")) {
							tvMaritalStatus.setText("");
						} else {
							tvMaritalStatus.setText(basic_marital_status);
						}

						// The looking-for code uses M and F like the member's gender, but without
						// a trailing comma.
						String primary_looking_for = jpreferences.getString("primary_looking_for");
						if (primary_looking_for.equalsIgnoreCase("M")) {
							tvLookingFor.setText("Male");
						} else if (primary_looking_for.equalsIgnoreCase("F")) {
							tvLookingFor.setText("Female");
						} else {
							tvLookingFor.setText("");
						}

						// Height bounds get "cm" after each value: 150 and 180 give "150cm To
						// 180cm". Only the lower bound is null-checked.
						String basic_height_from = jpreferences.getString("basic_height_from");
						String basic_height_to = jpreferences.getString("basic_height_to");
						if (basic_height_from.equalsIgnoreCase("null")) {
							tvHeight.setText("");
						} else {
							tvHeight.setText(basic_height_from + "cm To "	+ basic_height_to + "cm");
						}
						String basic_smoking_habbit = jpreferences.getString("basic_smoking_habbit");
						System.out.println("basic_smoking_habbit!!"	+ basic_smoking_habbit);
						if (basic_smoking_habbit.equalsIgnoreCase("null")) {
							tvSmokingHabbit.setText("");
						} else if (basic_smoking_habbit.equalsIgnoreCase("Select")) {
							tvSmokingHabbit.setText("");
							System.out.println("basic_smoking_habbit!@!"	+ basic_smoking_habbit);
						} else {
							tvSmokingHabbit.setText(basic_smoking_habbit);
							System.out.println("basic_smoking_habbit!!@"+ basic_smoking_habbit);

						}
						String basic_drinking_habbit = jpreferences.getString("basic_drinking_habbit");
						if (basic_drinking_habbit.equalsIgnoreCase("null")) {
							tvDrinkingHabbit.setText("");
						} else if (basic_drinking_habbit.equalsIgnoreCase("Select")) {
							tvDrinkingHabbit.setText("");

						} else {
							tvDrinkingHabbit.setText(basic_drinking_habbit);
						}

						// Mother tongue and degree preferences have no "Select" check; only a JSON
						// null is blanked.
						String religious_mothertongue = jpreferences.getString("religious_mothertongue");
						if (religious_mothertongue.equalsIgnoreCase("null")) {
							tvMotherTongue.setText("");
						} else {
							tvMotherTongue.setText(religious_mothertongue);
						}

						String religious_religion = jpreferences.getString("religious_religion");
						if (religious_religion.equalsIgnoreCase("null")) {
							tvReligion.setText("");
						} else if (religious_religion.equalsIgnoreCase("Select")) {
							tvReligion.setText("");
						} else {
							tvReligion.setText(religious_religion);
						}

						String religious_ethnicity = jpreferences.getString("religious_ethnicity");
						if (religious_ethnicity.equalsIgnoreCase("null")) {
							tvEthnicity.setText("");
						} else if (religious_ethnicity.equalsIgnoreCase("Select")) {
							tvEthnicity.setText("");
						} else {
							tvEthnicity.setText(religious_ethnicity);
						}

						String professional_degree = jpreferences.getString("professional_degree");
						if (professional_degree.equalsIgnoreCase("null")) {
							tvEducationDegree.setText("");
						} else {
							tvEducationDegree.setText(professional_degree);
						}

						// The preferred country fills two views, tvCountry and tvLivingCountry,
						// with the same text.
						String location_country = jpreferences.getString("location_country");
						if (location_country.equalsIgnoreCase("null")) {
							tvCountry.setText("");
							tvLivingCountry.setText("");
						} else {
							tvCountry.setText(location_country);
							tvLivingCountry.setText(location_country);
						}

						// State and city preferences are shown as sent; a JSON null blanks them.
						String location_state = jpreferences.getString("location_state");
						if (location_state.equalsIgnoreCase("null")) {
							tvState.setText("");
						} else {
							tvState.setText(location_state);
						}
						String location_city = jpreferences.getString("location_city");
						if (location_city.equalsIgnoreCase("null")) {
							tvCity.setText("");
						} else {
							tvCity.setText(location_city);
						}
					} else {
						// A false status shows the generic retry message; the server's error text
						// was already stored above, not shown.
						Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null body, meaning the request threw in doInBackground, gets the same retry
				// message as a false status.
				Toast.makeText(getApplicationContext(), "Please try again",	Toast.LENGTH_LONG).show();
			}
		}
	}

}
