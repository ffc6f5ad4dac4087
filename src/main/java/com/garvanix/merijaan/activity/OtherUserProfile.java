/*
 * Shows another member's profile, loaded from a server, and lets the viewer like them, open a
 * chat, report them, or swipe on to the next profile. onCreate reads a mode flag from the app
 * object to choose the list being browsed: either a JSON array passed in the intent, or the search
 * list the app holds. It then wires the views and starts OtherUserDetailsAsyncTask for the
 * other-user id stored in the app. That task's onPostExecute fills every view, rewrites the local
 * image table and re-attaches the image pager adapter. A leftward swipe advances the stored id and
 * position through getOtherUserNextId or getSearchOtherUserNextId, which rerun the same task,
 * while a rightward swipe closes the screen.
 */
package com.garvanix.merijaan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;
import com.garvanix.merijaan.interfac.OnImageSlideMoveListener;
import com.garvanix.merijaan.model.Image;
import com.garvanix.merijaan.model.SearchListItem;
import com.garvanix.merijaan.util.OnSwipeTouchListener;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.group.Group;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserProfile extends BaseActivity implements OnClickListener,
		OnImageSlideMoveListener {

	/**
	 * Education lines from the latest detail load, rebuilt from "" on each load and shown only
	 * when three or more characters long.
	 */
	private String Educationditails = "";
	private String professiondetails = "";
	private LinearLayout llLike, llmoreInfo, llMain, llImageButtons,
			llDistance, llProfession, llEducation, llLookingFor;
	/**
	 * Parts of the dob string after splitting on "-", expected as year, month, day.
	 */
	private String dobSplite[];
	private TextView tv_username, tv_userAge, tv_userHight, tv_userLocation,
			tv_verifird, tvactivelavel, tvaboutme, tvprofetion, tvlastactive,
			tveducation, tvlookingfor, tvInterest, tvlike, tvmoreinfo,
			tvaboutmetextlevel, tvprofesiontextlevel, tveducationtextlevel,
			tvlookingforlevel, tvInteresttextlevel, tvDistance,
			tvDistance_level, pefrencelable, tvImageCount;
	/**
	 * Touch coordinates recorded by the scroll view's listener; the down and up pairs are compared
	 * against MIN_DISTANCE to detect a swipe.
	 */
	private float downX;
	private float upX;
	private float downY;
	private float upY;
	/**
	 * Swipe threshold in touch coordinates (pixels); a move must exceed 200 along an axis to count
	 * as a swipe.
	 */
	static final int MIN_DISTANCE = 200;
	/**
	 * Array parsed from the intent's "value" extra in home mode and copied entry by entry into
	 * homeUserList.
	 */
	private JSONArray jsonArray;
	private ImageView iv_backbtn, ivlike, ivmoreinfo, ivReportUser, ivVerifird, btnBack, btnNext, ivLookingFor;
	/**
	 * Stays null until the first successful detail load; the adapter's getCount reads it, and the
	 * adapter is attached to the pager only after it is assigned.
	 */
	private ArrayList<Image> profile_images = null;
	private String username, user_image;
	private ViewPager view_pager;
	/**
	 * Pager page index moved by onNext and onPrevious.
	 */
	private int position;
	private ViewImageAdapter adapter;
	/**
	 * Set to this activity by the ViewImageAdapter constructor, so the Back and Next image buttons
	 * call this class's onPrevious and onNext.
	 */
	private OnImageSlideMoveListener listener;
	private OnSwipeTouchListener detector;
	private ScrollView sv_otherprofile;
	private ArrayList<JSONObject> homeUserList = new ArrayList<JSONObject>();
	/**
	 * From the "likeStatus" field of the last detail load; stays null until a load succeeds, and
	 * null is treated as not allowed to chat.
	 */
	private Boolean like_status;
	/**
	 * Seconds since the epoch as a string, sent with each like request.
	 */
	private String ts;
	/**
	 * The "error" field of the last like response, shown as a toast on success and in a dialog on
	 * failure.
	 */
	private String error_msg;

	/**
	 * Search results taken from the app object in search mode, indexed by the stored position in
	 * getSearchOtherUserNextId.
	 */
	ArrayList<SearchListItem> SearchList;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otheruserprofile_two);
		// Built before the lists are read; its constructor also sets listener, so the image
		// buttons work once the pager has pages.
		adapter = new ViewImageAdapter(OtherUserProfile.this);
		// "No" means the screen was opened from the home list and "Yes" from search; any other
		// value leaves both homeUserList and SearchList unfilled.
		if(app.getOpenOtherUserProSearch().equalsIgnoreCase("No"))
		{
			try {
				// A missing extra or bad JSON is caught below, leaving homeUserList empty or
				// holding the entries parsed before the failure.
				jsonArray = new JSONArray(getIntent().getExtras()
						.getString("value"));
				// The passed array is the home pager's cards, so homeUserList.get(k) is page k, and
				// getOtherUserNextId indexes it with the stored page position.
				for (int i = 0; i < jsonArray.length(); i++) {
					homeUserList.add(jsonArray.getJSONObject(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(app.getOpenOtherUserProSearch().equalsIgnoreCase("Yes"))
		{
			SearchList = app.getBaseFragmentSearchList();
		}

		iv_backbtn = (ImageView) findViewById(R.id.iv_backbtn);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		ivlike = (ImageView) findViewById(R.id.ivlike);
		ivLookingFor = (ImageView) findViewById(R.id.ivLookingFor);
		ivmoreinfo = (ImageView) findViewById(R.id.ivmoreinfo);
		ivVerifird = (ImageView) findViewById(R.id.ivVerifird);
		llLike = (LinearLayout) findViewById(R.id.llLike);
		pefrencelable = (TextView) findViewById(R.id.pefrencelable);
		llmoreInfo = (LinearLayout) findViewById(R.id.llmoreInfo);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		tvImageCount = (TextView) findViewById(R.id.tvImageCount);
		tv_verifird = (TextView) findViewById(R.id.tv_verifird);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userHight = (TextView) findViewById(R.id.tv_userHight);
		tv_userAge = (TextView) findViewById(R.id.tv_userAge);
		tvaboutmetextlevel = (TextView) findViewById(R.id.tvaboutmetextlevel);
		tvaboutme = (TextView) findViewById(R.id.tvaboutme);
		tvprofesiontextlevel = (TextView) findViewById(R.id.tvprofesiontextlevel);
		tvprofetion = (TextView) findViewById(R.id.tvprofetion);
		tveducationtextlevel = (TextView) findViewById(R.id.tveducationtextlevel);
		tveducation = (TextView) findViewById(R.id.tveducation);
		tvlookingforlevel = (TextView) findViewById(R.id.tvlookingforlevel);
		tvDistance_level = (TextView) findViewById(R.id.tvDistance_level);
		tv_userLocation = (TextView) findViewById(R.id.tv_userLocation);
		tvlookingfor = (TextView) findViewById(R.id.tvlookingfor);
		tvInteresttextlevel = (TextView) findViewById(R.id.tvInteresttextlevel);
		tvInterest = (TextView) findViewById(R.id.tvInterest);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvlike = (TextView) findViewById(R.id.tvlike);
		tvmoreinfo = (TextView) findViewById(R.id.tvmoreinfo);
		tvlastactive = (TextView) findViewById(R.id.tvlastactive);
		tvactivelavel = (TextView) findViewById(R.id.tvactivelevel);
		ivReportUser = (ImageView) findViewById(R.id.ivReportUser);
		btnBack = (ImageView) findViewById(R.id.ivBack);
		btnNext = (ImageView) findViewById(R.id.ivNext);

		llImageButtons = (LinearLayout) findViewById(R.id.llImageButtons);
		llDistance = (LinearLayout) findViewById(R.id.llDistance);
		llProfession = (LinearLayout) findViewById(R.id.llProfession);
		llEducation = (LinearLayout) findViewById(R.id.llEducation);
		llLookingFor = (LinearLayout) findViewById(R.id.llLookingFor);
		sv_otherprofile = (ScrollView) findViewById(R.id.sv_otherprofile);
		// Swipe detection on the scroll view. Returning false lets the scroll view keep scrolling;
		// returning true consumes the event.
		sv_otherprofile.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean retVal = false; 
				switch(event.getAction()){ 
					case MotionEvent.ACTION_DOWN: { 
						// ACTION_DOWN falls through, so the up values equal the down values and
						// both deltas are 0; only the ACTION_UP pass can act. Example: down at
						// x=500, up at x=250 gives deltaX=250 > 200, a leftward swipe, so the next
						// profile loads; up at x=750 gives deltaX=-250 and the screen finishes.
						downX = event.getX(); 
						downY = event.getY(); 
						// falls through to ACTION_UP
					}
					case MotionEvent.ACTION_UP: { 
						upX = event.getX(); 
						upY = event.getY(); 

						float deltaX = downX - upX; 
						float deltaY = downY - upY; 

						// swipe horizontal? 
						if ((Math.abs(deltaX) > MIN_DISTANCE)) { 
							// left or right 
							
							if (deltaX < 0) { 
								finish();
								retVal = true;
							} 
							if (deltaX > 0) { 
								// The next profile comes from the list matching the mode flag read
								// in onCreate.
								if(app.getOpenOtherUserProSearch().equalsIgnoreCase("No"))
								{
									getOtherUserNextId();
								}
								else if(app.getOpenOtherUserProSearch().equalsIgnoreCase("Yes"))
								{
									getSearchOtherUserNextId();
								}
								retVal = true; 
							} 
							// Ends the horizontal case so the vertical test is skipped when both
							// deltas exceed the threshold.
							break;
						} 

						// swipe vertical? 
						if (Math.abs(deltaY) > MIN_DISTANCE) { 
								// top or down 
								if (deltaY < 0) { retVal = true; }
								if (deltaY > 0) { retVal = true; }
							break;
						}
					} 
				}
						
				return retVal; 
			}
		});

		// One condensed font from the assets is applied to the text views here and to the report
		// dialog's button text.
		Typeface myfont1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tv_verifird.setTypeface(myfont1);
		tvlike.setTypeface(myfont1);
		tvmoreinfo.setTypeface(myfont1);
		tv_username.setTypeface(myfont1);
		tv_userHight.setTypeface(myfont1);
		tv_userAge.setTypeface(myfont1);
		tvImageCount.setTypeface(myfont1);
		tvaboutmetextlevel.setTypeface(myfont1);
		pefrencelable.setTypeface(myfont1);
		tvaboutme.setTypeface(myfont1);
		tvprofesiontextlevel.setTypeface(myfont1);
		tvprofetion.setTypeface(myfont1);
		tvlastactive.setTypeface(myfont1);
		tvactivelavel.setTypeface(myfont1);
		tveducationtextlevel.setTypeface(myfont1);
		tveducation.setTypeface(myfont1);
		tvlookingforlevel.setTypeface(myfont1);
		tvlookingfor.setTypeface(myfont1);
		tvDistance_level.setTypeface(myfont1);
		tvInteresttextlevel.setTypeface(myfont1);
		tvInterest.setTypeface(myfont1);
		tv_userLocation.setTypeface(myfont1);

		iv_backbtn.setOnClickListener(this);
		llLike.setOnClickListener(this);
		llmoreInfo.setOnClickListener(this);
		ivReportUser.setOnClickListener(this);
		ivVerifird.setOnClickListener(this);
		tv_verifird.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// The first detail load runs only when connected; otherwise a toast is shown and the views
		// keep their layout defaults.
		if (getConnectivityStatus()) {
			HashMap<String, String> params = new HashMap<String, String>();
			// user_id is the profile being viewed and visitor_user_id is the signed-in viewer.
			params.put("user_id", app.getotheruserid());  
			params.put("visitor_user_id", app.getUserID());  
			new OtherUserDetailsAsyncTask().execute(params);
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check network connection", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * month is zero-based, as the caller subtracts one. The age is the year difference, reduced by
	 * one when today's day-of-year is before the birthday's day-of-year. Example: a birth year 24
	 * years back with the birthday on day 167, and today on day 61, gives 24 - 1 = 23. Returned as
	 * a string for display.
	 */
	public String getAge(int year, int month, int day) {

		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		dob.set(year, month, day);

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}

		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();

		System.out.println("userage!!" + userage);

		return userage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backbtn:
			// Opens the contact picker with round badges, a check-all option, address descriptions
			// and automatic sort; its result returns through onActivityResult under
			// REQUEST_CONTACT.
			Intent intent = new Intent(OtherUserProfile.this, ContactPickerActivity.class)
			.putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
			.putExtra("EXTRA_SHOW_CHECK_ALL", true)
			.putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
			.putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", ContactsContract.CommonDataKinds.Email.TYPE_WORK)
			.putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
			startActivityForResult(intent, REQUEST_CONTACT);
			break;

		case R.id.ivReportUser:
			ShowDialogreportUser();
			break;

		// Tapping either the text or the icon swaps which of the two is shown.
		case R.id.tv_verifird:
			ivVerifird.setVisibility(View.VISIBLE);
			tv_verifird.setVisibility(View.GONE);
			break;

		case R.id.ivVerifird:
			ivVerifird.setVisibility(View.GONE);
			tv_verifird.setVisibility(View.VISIBLE);
			break;

		case R.id.llLike:
			if (getConnectivityStatus()) {
				Calendar c = Calendar.getInstance();
				// Integer division drops the milliseconds, e.g. 123456789 ms becomes "123456".
				Long aLong = c.getTimeInMillis() / 1000;
				ts = aLong.toString();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("liked_user_id", app.getotheruserid());  
				params.put("user_id", app.getUserID());  
				params.put("time_stamp", ts);
				new LikeUnlikeAsyncTask().execute(params);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please check network connection",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.llmoreInfo: 
			// Chat opens only when the last detail load reported likeStatus true; before any load,
			// like_status is null and the toast is shown.
			if(Boolean.TRUE.equals(like_status)){
				// MainActivity receives a bundle under "data" with the other user's id and the
				// name and image from the last detail load.
				Intent i = new Intent(this,MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userid", app.getotheruserid());
				bundle.putString("username", username);
				bundle.putString("user_image", user_image);
				i.putExtra("data", bundle);
				startActivity(i);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "You aren't Able to Chat", Toast.LENGTH_LONG).show();
			}
			break;

		// The image buttons change pages through listener, which points back at this activity.
		case R.id.ivBack:
			listener.onPrevious();
			break;

		case R.id.ivNext:
			listener.onNext();
			break;

		default: 
			break;
		}

	}

	/**
	 * Full-screen, untitled dialog with a transparent background; tapping its yes row opens
	 * ReportUserType and then dismisses the dialog.
	 */
	public void ShowDialogreportUser() {

		final Dialog dialog = new Dialog(OtherUserProfile.this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_reportuser);
		LinearLayout llYesLebel = (LinearLayout) dialog
				.findViewById(R.id.llYesLebel);
		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
		Typeface myfont1 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(myfont1);
		llYesLebel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ReportUserType.class);
				startActivity(i);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onNext() {
		// The field moves by one and the pager scrolls with animation; ViewPager itself clamps the
		// requested item to its page range.
		position++;
		view_pager.setCurrentItem(position, true);
	}

	@Override
	public void onPrevious() {
		position--;
		view_pager.setCurrentItem(position, true);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only for REQUEST_CONTACT with RESULT_OK and a result that carries the contact
		// extra.
		if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
			if (data != null && data.hasExtra("RESULT_CONTACT_DATA")) {
				List<Contact> contacts =  (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");
				for (Contact contact : contacts) {
				}

				List<Group> groups = (List<Group>) data.getSerializableExtra("RESULT_GROUP_DATA");
				for (Group group : groups) {
				}
			}
		}
	}

	/**
	 * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
	 */
	private static int REQUEST_CONTACT;


	/*
	 * View Images Adapter
	 */
	public class ViewImageAdapter extends PagerAdapter {
		/**
		 * Used to create each page's ImageView.
		 */
		Context context;

		/**
		 * Besides storing the context, sets the outer listener to the activity.
		 */
		public ViewImageAdapter(Context context) {
			this.context = context;
			listener = OtherUserProfile.this;
		}

		@Override
		public int getCount() {
			// One page per stored image of the current profile.
			return profile_images.size();
		}

		public Object getItem(int i) {
			return profile_images.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, as instantiateItem returns it.
			return arg0 == ((ImageView) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A fresh ImageView per page. The Back and Next buttons appear only when there are two
			// or more images; onPostExecute hides them before each load.
			ImageView imageView = new ImageView(context);
			if (profile_images.size() > 1)
				llImageButtons.setVisibility(View.VISIBLE);
			// The image address is IMAGE_URL + other-user id + "/" + the stored file name; Picasso
			// loads it into the view asynchronously.
			Picasso.with(OtherUserProfile.this).load(Constant.Url.IMAGE_URL
					+ app.getotheruserid()
					+ "/"
					+ profile_images.get(position).getImage()).into(imageView);
			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);

		}

	}


	/**
	 * @Description - getOtherUserDetail by Api hit in background
	 * 
	 */
	private class OtherUserDetailsAsyncTask extends
	AsyncTask<HashMap<String, String>, Void, String> {
		/**
		 * The progress bar shown here is dismissed at the start of onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(
				HashMap<String, String>... userDetailParam) {
			String result = null;
			try {
				System.out.println("abc@@@@!!!" + userDetailParam[0].toString());
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				String urlLocation = Constant.Url.OTHERPROFILE;
				result = app.getOKHttpClient().post(urlLocation, header, userDetailParam[0]); 

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("@@@@ Exception");
			}
			return result;
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(String result) {
			// Image buttons are hidden first; instantiateItem shows them again when the new
			// profile has several images.
			dismissProgressBar();
			llImageButtons.setVisibility(View.GONE);  
			String st_distance = "";
			System.out.println("result1......!!!!" + result);
			try {
				// A null result becomes "", which the JSONObject constructor rejects with a
				// JSONException caught below, so the views keep their previous content.
				JSONObject jStatus = new JSONObject(result == null ? "" : result); 
				Boolean status = jStatus.getBoolean("status");
				if (status) {
					JSONObject jRespone = jStatus.getJSONObject("response"); 
					JSONObject jUser = jRespone.getJSONObject("user");
					// An empty distance leaves llDistance as it was. replaceddata contains "~"
					// only when the byte test matched and the value had a dot; then the part
					// before the first dot is shown, otherwise the whole string, e.g. "7" shows "7
					// km away".
					if(!jUser.getString("distance").equals("")){
						st_distance = jUser.getString("distance");
						String replaceddata = "";
						try {
							byte[] bytes = st_distance.getBytes("US-ASCII");
							for (int i = 0; i < bytes.length; i++) {
								Byte b = bytes[i];
								System.out.println("bytes" + b);
								if (b == 46) {
									replaceddata = st_distance.replace('.', '~');
									break;
								}

							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						if (replaceddata.contains("~")) {
							String distance = st_distance.split("\\.")[0];
							tvDistance.setText(distance + " km away");
							llDistance.setVisibility(View.VISIBLE);

						} else {
							tvDistance.setText(st_distance + " km away");
							llDistance.setVisibility(View.VISIBLE);

						}
						
					}
					// likeStatus gates chat in onClick; the separate "like" field read below sets
					// the like button's color.
					like_status = jUser.getBoolean("likeStatus");
					username = jUser.getString("name");


					tv_username.setText(username); 
					pefrencelable.setText(username);
					String dob = jUser.getString("dob");
					// dob is split on "-" as year, month, day. A date without three parts, or a month
					// of 0, marks an unknown date, and the age view is hidden. Otherwise the month is
					// shifted by one before it reaches getAge.
					dobSplite = dob.split("-");
					if(dobSplite.length < 3 || Integer.parseInt(dobSplite[1].toString())==0) {
						tv_userAge.setVisibility(View.GONE);
					} 
					else {
						// Calendar months are zero-based
						tv_userAge.setText(getAge(
								Integer.parseInt(dobSplite[0].toString()),
								Integer.parseInt(dobSplite[1].toString()) - 1,
								Integer.parseInt(dobSplite[2].toString())) + "yrs,");
					}
					System.out.println("dob" + dob);
					String bio = jUser.getString("bio");
					tvaboutme.setText(bio); 

					String gender = jUser.getString("gender");
					// The looking-for row shows the opposite gender of the profile: "M" shows
					// Female, "F" shows Male, and any other value hides the row.
					if (gender.equalsIgnoreCase("M")) {
						llLookingFor.setVisibility(View.VISIBLE);
						tvlookingfor.setText("Female");
						ivLookingFor.setImageResource(R.drawable.ic_female);
					} else if (gender.equalsIgnoreCase("F")) {
						llLookingFor.setVisibility(View.VISIBLE);
						tvlookingfor.setText("Male");
						ivLookingFor.setImageResource(R.drawable.ic_user_male);
					} else {
						llLookingFor.setVisibility(View.GONE);
					}

					user_image = jUser.getString("user_image");


					// "Y" in published selects the verified icon and text; anything else selects
					// the unverified pair.
					String veryfied_user = jUser.getString("published");
					System.out.println("veryfied_user@@"+veryfied_user);
					if(veryfied_user.equalsIgnoreCase("Y"))
					{
						ivVerifird.setImageResource(R.drawable.check_icon);
						tv_verifird.setText("Verified user");
					}
					else
					{
						ivVerifird.setImageResource(R.drawable.check_icon1);
						tv_verifird.setText("Unverified user");
					}

					String interests = jUser.getString("interests");
					tvInterest.setText(interests);
					String height = jUser.getString("height");
					// "0.00" or "null" hides the height. Otherwise the text before ".00" is shown:
					// "170.00" gives "170Cm", while "170.50" has no ".00" and shows "170.50Cm".
					if (height.equalsIgnoreCase("0.00")
							|| height.equalsIgnoreCase("null")) {
						tv_userHight.setVisibility(View.GONE);
					} else {
						String heightarray[] = height.split("\\.00");
						System.out.println("hight@@@@"
								+ heightarray[0].toString());
						tv_userHight.setText(heightarray[0].toString() + "Cm");

					}
					String location, City, Country, add_location;

					// Each of location, city and country becomes "" when empty or when it contains
					// "null" anywhere.
					if (jUser.getString("location").length() == 0) {
						location = "";
					} else if (jUser.getString("location").contains("null")) {
						location = "";
					} else {
						location = jUser.getString("location");
					}
					if (jUser.getString("city").length() == 0) {
						City = "";
					} else if (jUser.getString("city").contains("null")) {
						City = "";
					} else {
						City = jUser.getString("city"); 
					}
					if (jUser.getString("country").length() == 0) {
						Country = "";
					} else if (jUser.getString("country").contains("null")) {
						Country = "";
					} else {
						Country = jUser.getString("country");
					}
					// With an empty city only the country is shown, trimmed of the leading space;
					// with a city, the location field is shown instead.
					if (City.length() == 0) {
						add_location = (City.length() == 0 ? "" : City + ",")
								+ " " + (Country.length() == 0 ? "" : Country);
						add_location = add_location.trim();
					} else {
						location = (location.length() == 0 ? "" : location);
						add_location = location.trim();
					}

					tv_userLocation.setText(add_location);
					System.out.println(add_location);
					String last_active = jUser.getString("last_active"); 
					tvlastactive.setText(last_active);
					Boolean LikeStatus = jUser.getBoolean("like");
					JSONArray ArrayImage = jUser.getJSONArray("images");
					// The photo count comes from the response array, before the images are stored.
					int ImageCount = ArrayImage.length();
					tvImageCount.setText(ImageCount + " Photos");
					System.out.println("ImageCount@@" + String.valueOf(ImageCount));
					// The stored images are cleared before the new profile's images are inserted.
					// profile_images is re-read and the adapter re-attached once they all are, so
					// the pager always reflects what is in the table, also when the images array
					// is empty.
					db.emptyOtherImageable();
					for (int i = 0; i < ArrayImage.length(); i++) {
						JSONObject objImage = ArrayImage.getJSONObject(i);
						String otheruser_image = objImage
								.getString("user_image");
						String otheruserImage_id = objImage
								.getString("userimage_id");
						db.inserOtherImageIntoDb(otheruser_image,
								otheruserImage_id);
						System.out.println("otherImage" + otheruser_image
								+ otheruserImage_id);
					}
					profile_images = db.getAllProfileOtherImagesWithIds();

					// Re-attaching the adapter makes the pager rebuild its pages from the new
					// profile_images.
					view_pager.setAdapter(adapter);

					JSONArray ArrayEducation = jUser
							.getJSONArray("educations");
					// Each entry appends the standard name and institute name with no separator,
					// then a newline, e.g. "BSc" and "Uni" give "BScUni\n".
					Educationditails = "";
					for (int j = 0; j < ArrayEducation.length(); j++) {
						JSONObject objEducation = ArrayEducation
								.getJSONObject(j);
						String educationstandard_name = objEducation
								.getString("educationstandard_name");
						String institute_name = objEducation
								.getString("institute_name");
						System.out.println("educationstandard_name@@@@!!!"
								+ educationstandard_name);
						System.out.println("institute_name@@@@!!!"
								+ institute_name);
						Educationditails = Educationditails
								+ educationstandard_name + institute_name
								+ "\n";
					}
					JSONArray ArrayProfessions = jUser
							.getJSONArray("professions");
					professiondetails = "";
					for (int k = 0; k < ArrayProfessions.length(); k++) {
						JSONObject objProfesssions = ArrayProfessions
								.getJSONObject(k);
						String employer_name = objProfesssions
								.getString("employer_name");
						String profession_name = objProfesssions
								.getString("profession_name");
						System.out.println("!!@@@--!!!" + employer_name);
						professiondetails = professiondetails + employer_name
								+ profession_name + "\n";
					}
					System.out.println("!!@@@--" + professiondetails);
					// Profession text of three or more characters is shown. Shorter text,
					// including the empty string, ends with tvprofetion showing "Available on
					// request", since Educationditails is either "" or ends in a newline and never
					// equals " ".
					if (professiondetails.length() >= 3) {
						tvprofetion.setText(professiondetails);
					} else if (professiondetails.equalsIgnoreCase("")) {
						tvprofetion.setText("Available on request");
					} else if (Educationditails.equalsIgnoreCase(" ")) {
						tveducation.setText("Available on request");
					} else {
						tvprofetion.setText("Available on request");
					}
					// Same rule for education: three or more characters are shown, otherwise the
					// placeholder.
					if (Educationditails.length() >= 3) {
						tveducation.setText(Educationditails);
					} else if (Educationditails.equalsIgnoreCase(" ")) {
						tveducation.setText("Available on request");
					} else {
						tveducation.setText("Available on request");
					}
					// getJSONObject throws when userpreferences is missing; the catch below then
					// skips only the like-button color.
					JSONObject juserpreferences = jUser.getJSONObject("userpreferences");
					String primary_looking_for = juserpreferences
							.getString("primary_looking_for");
					// The button color shows whether the viewer already likes this profile;
					// LikeUnlikeAsyncTask sets it the same way.
					if(LikeStatus)
					{
						llLike.setBackgroundColor(Color.parseColor("#93001f"));
					}
					else
					{
						llLike.setBackgroundColor(Color.parseColor("#7a6468"));
					}

				} else {
					// status false from the server; the views keep their previous content.
					Toast.makeText(
							getApplicationContext(),
							"Have some problem ..Please try again",
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * @Description - Like and Unlike by Api hit in background
	 * 
	 */
	private class LikeUnlikeAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();

		}

		/**
		 * Posts liked_user_id, user_id and time_stamp to the like endpoint with the same headers
		 * as the detail request; any exception leaves result null.
		 */
		@Override
		protected String doInBackground(HashMap<String, String>... Param) {
			String result = null;
			try {
				String abc = Param[0].toString();
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				String urlLocation = Constant.Url.LIKE_UNLIKE;
				result = app.getOKHttpClient().post(urlLocation, header, Param[0]);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("@@@@ Exception");
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			try {
				// As in the detail task, a null result throws a JSONException that is caught
				// below, so nothing is shown.
				JSONObject jStatus = new JSONObject(result == null ? "" : result);
				Boolean status = jStatus.getBoolean("status");
				// Read before the status check, so a response without "error" throws and neither
				// the toast nor the dialog appears.
				error_msg = jStatus.getString("error");

				if (status) {
					JSONObject jUser = jStatus.getJSONObject("response");
					Toast.makeText(getApplicationContext(), error_msg,Toast.LENGTH_LONG).show();
					// The server's new like state sets the button color, the same two colors the
					// detail load uses.
					Boolean likeStatus = jUser.getBoolean("like");

					if(likeStatus)
					{
						llLike.setBackgroundColor(Color.parseColor("#93001f"));
					}
					else
					{
						llLike.setBackgroundColor(Color.parseColor("#7a6468"));
					}

				} else {
					// A refused like shows the server's message; its Ok button cancels the dialog
					// and opens ShowSubcription.
					new AlertDialog.Builder(OtherUserProfile.this)
					.setTitle("Sorry")
					.setMessage(error_msg)
					.setNeutralButton("Ok",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
							Intent i = new Intent(OtherUserProfile.this,ShowSubcription.class);
							startActivity(i);
						}
					})

					.show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void getOtherUserNextId()
	{
		// The stored position is read as a string and advanced by one. The position and the
		// other-user id are saved only after the lookup at the new index succeeds, so a
		// JSONException, or a swipe on the last card, leaves both unchanged.
		int i=	Integer.parseInt(app.getotheruseridPosition());
		int j = i+1;
		try {
			// get throws IndexOutOfBoundsException past the last card; it is caught below along
			// with a missing "user_id".
			String next_other_user_id = homeUserList.get(j).getString("user_id");
			app.setotheruseridPosition(String.valueOf(j));
			app.setotheruserid(String.valueOf(next_other_user_id));

			// The profile is reloaded with the newly saved id, through the same path as onCreate.
			if (getConnectivityStatus()) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", app.getotheruserid());  
				params.put("visitor_user_id", app.getUserID());  
				new OtherUserDetailsAsyncTask().execute(params);
			} else {
				Toast.makeText(getApplicationContext(),
						"Please check network connection", Toast.LENGTH_LONG).show();
			}

		} catch (JSONException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}
	
	public void getSearchOtherUserNextId()
	{
		// Reads the same stored position as the home path, so the app's position must refer to an
		// index in SearchList when the search flag is "Yes".
		int i=	Integer.parseInt(app.getotheruseridPosition());
		int j = i+1;

		
		// Same steps as getOtherUserNextId, but indexed into SearchList. A swipe on the last result
		// does nothing.
		if (j >= SearchList.size()) {
			return;
		}
		// The id from the search item is saved with the new position before the detail load
		// starts.
		String next_other_user_id = SearchList.get(j).getSearch_user_id();
		app.setotheruseridPosition(String.valueOf(j));
		app.setotheruserid(String.valueOf(next_other_user_id));

		if (getConnectivityStatus()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", app.getotheruserid());  
			params.put("visitor_user_id", app.getUserID());  
			new OtherUserDetailsAsyncTask().execute(params);
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check network connection", Toast.LENGTH_LONG).show();
		}
	

	}

}
