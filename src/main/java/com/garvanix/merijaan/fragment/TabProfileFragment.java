/*
 * Shows the signed-in user's own profile inside a tab. onCreateView inflates the layout, applies
 * two asset fonts and fills in the picture, name, age, height, location, bio, interests, education
 * and profession. These values are read through the hosting BaseActivity's app object, and the
 * literal text "null" counts as missing. onAttach runs first and captures the activity and the
 * parent fragment as callback, and onDetach clears the callback. Taps open a preview screen,
 * forward an edit request to the parent, or open partner preferences. onStart later rewrites the
 * location line using a different priority.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.PartnerPreferencesActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.activity.UserProfilepreView;
import com.garvanix.merijaan.application.Constant;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class TabProfileFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView tv_userHight, tv_userLocation, tv_username, tv_education,
			tv_educationDtails, tv_profession, tv_professionDetails,
			tvIntereststextlevel, tvInterestsdetails, tv_aboutlevel,
			tv_about, tv_userAge, tv_profession1, tv_connectionsheader,
			tv_favheader;
	private ImageView iv_edit_icon, iv_profilePreview, ivProfile_pic,
			iv_fav, iv_connection, iv_profile_menu;
	private LinearLayout llViewMore, ll_fav, ll_fav_bottomTab,
			ll_connection, ll_connection_bottomTab;

	/**
	 * Set from the parent fragment in onAttach and cleared in onDetach, so it can be null whenever
	 * onClick runs.
	 */
	private TabProfileFragmentCallback tabProfileCallback;

	private final String ARG_CURRENT_TAB = "current_tab";
	private String currentTab;
	private Button btViewMore, btn_back;
	private BaseActivity baseActivity;
	private SlidingMenu slidingmenu;
	/**
	 * Holds the height string split on ".00"; only index 0 is displayed.
	 */
	private String[] height;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException at attach if the parent fragment does not implement the
		// interface; with no parent fragment the field stays null, which onClick tolerates.
		tabProfileCallback = (TabProfileFragmentCallback) getParentFragment();
		// Every profile value and the image loader below come through this activity, so the host
		// must be a BaseActivity.
		baseActivity = ((BaseActivity) activity);
	}

	@Override
	public void onDetach() {
		tabProfileCallback = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profiletab, container,
				false);
		hideSoftKeyboard();
		// This Oswald face is used only for the education and profession headings; typface2 styles
		// the rest.
		Typeface typface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/OSWALD-LIGHT.otf");

		llViewMore = (LinearLayout) v.findViewById(R.id.llViewMore);
		btViewMore = (Button) v.findViewById(R.id.btViewMore);
		tv_userLocation = (TextView) v.findViewById(R.id.tv_userLocation);
		tv_username = (TextView) v.findViewById(R.id.tv_username);
		tv_education = (TextView) v.findViewById(R.id.tvEducations);
		tv_educationDtails = (TextView) v.findViewById(R.id.tveducationdetails);
		tv_profession = (TextView) v.findViewById(R.id.tv_profession);
		tv_professionDetails = (TextView) v
				.findViewById(R.id.tv_professionDetails);
		tvInterestsdetails = (TextView) v.findViewById(R.id.tvInterestsdetails);
		tvIntereststextlevel = (TextView) v
				.findViewById(R.id.tvIntereststextlevel);
		tv_aboutlevel = (TextView) v.findViewById(R.id.tv_About);
		tv_about = (TextView) v.findViewById(R.id.tvaboutmedetails);
		tv_userHight = (TextView) v.findViewById(R.id.tv_userHight);
		tv_userAge = (TextView) v.findViewById(R.id.tv_userAge);
		iv_edit_icon = (ImageView) v.findViewById(R.id.iv_edit_icon);
		iv_profilePreview = (ImageView) v.findViewById(R.id.iv_profilePreview);
		ivProfile_pic = (ImageView) v.findViewById(R.id.ivProfile_pic);
		iv_edit_icon.setOnClickListener(this);
		iv_profilePreview.setOnClickListener(this);
		Typeface typface2 = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tv_userLocation.setTypeface(typface2);
		tv_username.setTypeface(typface2);
		tv_education.setTypeface(typface);
		tv_profession.setTypeface(typface);
		tv_educationDtails.setTypeface(typface2);
		tv_professionDetails.setTypeface(typface2);

		tv_aboutlevel.setTypeface(typface2);
		tv_about.setTypeface(typface2);
		tvIntereststextlevel.setTypeface(typface2);
		tvInterestsdetails.setTypeface(typface2);
		btViewMore.setTypeface(typface2);

		// Clears any drawable before the loader fills the view; the URL is IMAGE_URL, then the
		// user id, a slash and the image file name.
		ivProfile_pic.setImageResource(0);
		baseActivity.imageLoader.DisplayImage(
				Constant.Url.IMAGE_URL
						+ baseActivity.app.getUserID()
						+ "/"
						+ baseActivity.app.getUserprofileImage(),
				ivProfile_pic);

		tv_username.setText(baseActivity.app.getUserName());
		System.out.println("image@@@" + Constant.Url.IMAGE_URL
				+ baseActivity.app.getUserID() + "/"
				+ baseActivity.app.getUserprofileImage());
		System.out.println("value@@" + baseActivity.app.getLocation() + "hi"
				+ baseActivity.app.getcity());
		// The getters must return non-null strings, since equalsIgnoreCase is called on them
		// directly. City wins here: city "Pune" with country "India" shows "Pune,India"; otherwise
		// the raw location is shown, else blank.
		if (!baseActivity.app.getcity().equalsIgnoreCase("null")
				&& !baseActivity.app.getcity().equalsIgnoreCase("")) {
			tv_userLocation.setText(baseActivity.app.getcity() + ","
					+ baseActivity.app.getcountry());
		} else if (!baseActivity.app.getLocation().equalsIgnoreCase("null")
				&& !baseActivity.app.getLocation().equalsIgnoreCase("")) {
			tv_userLocation.setText(baseActivity.app.getLocation());
		} else {
			tv_userLocation.setText("");
		}

		// An age of "27" shows as "27yrs,".
		if (!(baseActivity.app.getAge().equalsIgnoreCase("null"))
				&& !(baseActivity.app.getAge().equalsIgnoreCase(""))) {
			tv_userAge.setText(baseActivity.app.getAge() + "yrs,");
			System.out.println("age###" + baseActivity.app.getAge());
		} else {
			tv_userAge.setText("");
		}

		// Only "null" is treated as missing; an empty bio simply sets empty text.
		if ((baseActivity.app.getbio().equalsIgnoreCase("null"))) {
			tv_about.setText("");
		} else {
			tv_about.setText(baseActivity.app.getbio());
		}

		tv_userHight.setTypeface(typface2);
		// Height arrives as a two-decimal string; "0.00" and "null" both leave the field blank.
		if ((baseActivity.app.getHeight().equalsIgnoreCase("0.00"))) {
			tv_userHight.setText("");
		} else if (baseActivity.app.getHeight().equalsIgnoreCase("null")) {
			tv_userHight.setText("");
		} else {
			// strip the ".00" decimal part
			height = baseActivity.app.getHeight().split("\\.00");
			System.out.println("hight@@@@" + height[0].toString());
			tv_userHight.setText("," + height[0].toString() + "Cm");
		}
		// Values shorter than three characters, such as "IT", fall back to "Available on request",
		// the same as "null".
		if (baseActivity.app.getProfessions().equalsIgnoreCase("null")) {
			tv_professionDetails.setText("Available on request");
		} else if (baseActivity.app.getProfessions().length() >= 3) {
			tv_professionDetails.setText(""
					+ baseActivity.app.getProfessions());
		} else {
			tv_professionDetails.setText("Available on request");
		}

		if ((baseActivity.app.getInterest().equalsIgnoreCase("null"))) {
			tvInterestsdetails.setText("");
		} else {
			tvInterestsdetails.setText("" + baseActivity.app.getInterest());
		}

		// Same three-character rule as profession: "BA" shows "Available on request".
		if ((baseActivity.app.getEducation().equalsIgnoreCase("null"))) {
			tv_educationDtails.setText("Available on request");
		} else if (baseActivity.app.getEducation().length() >= 3) {
			tv_educationDtails.setText("" + baseActivity.app.getEducation());
		} else {
			tv_educationDtails.setText("Available on request");
		}

		// Clicks here reach onClick, but no case matches this id, so only BaseFragment's handling
		// applies.
		llViewMore.setOnClickListener(this);

		// Uses its own listener rather than the fragment's switch.
		btViewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						PartnerPreferencesActivity.class));

			}
		});
		return v;
	}

	

	@Override
	public void onClick(View v) {
		// BaseFragment's handling runs for every click before the id is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_profilePreview:
			startActivity(new Intent(getActivity(), UserProfilepreView.class));
			break;

		case R.id.iv_edit_icon:
			// Null when there is no parent fragment or after onDetach, in which case the tap does
			// nothing.
			if (tabProfileCallback != null) {
				tabProfileCallback.onprofileItemSelected();
			}

			break;

		}
	}

	/**
	 * Implemented by the parent fragment and invoked when the edit icon is tapped.
	 */
	public interface TabProfileFragmentCallback {
		public void onprofileItemSelected();
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so this text replaces the earlier one. Here location
		// wins over city and no country is added: location "Pune, Maharashtra" is shown even when
		// the city is set. An empty city with no location also gives empty text.
		if (!baseActivity.app.getLocation().equalsIgnoreCase("null")
				&& !baseActivity.app.getLocation().equalsIgnoreCase("")) {
			tv_userLocation.setText(baseActivity.app.getLocation());
		} else if (baseActivity.app.getcity().equalsIgnoreCase("null")) {
			tv_userLocation.setText("");
		} else {
			tv_userLocation.setText(baseActivity.app.getcity());
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
