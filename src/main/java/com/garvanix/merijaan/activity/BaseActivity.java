package com.garvanix.merijaan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvanix.merijaan.application.MyApplication;
import com.garvanix.merijaan.pushnoification.ConnectionDetector;
import com.garvanix.merijaan.util.ImageLoader;

import database.DbAdapter;

/**
 * Base of the app's activities: the application object, the database, the image loader and the
 * helpers the activities and their fragments share.
 */
public class BaseActivity extends FragmentActivity {

	/** The activity created last. */
	static Activity activity;
	public MyApplication app;
	public DbAdapter db;
	public ImageLoader imageLoader;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		app = (MyApplication) getApplication();
		db = DbAdapter.createInstance(getApplicationContext());
		imageLoader = new ImageLoader(this);
	}

	/**
	 * Modal progress dialog; the user cannot cancel it.
	 */
	public void showProgressBar() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * True when a network connection is up.
	 */
	public boolean getConnectivityStatus() {
		return new ConnectionDetector(this).isConnectingToInternet();
	}

	/**
	 * The last fix of the network provider, or null when there is none or location access is
	 * not granted.
	 */
	public Location nwLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public Typeface getHelvaticaFont() {
		return Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
	}

	/**
	 * True on large and extra-large screens.
	 */
	public boolean isTablet() {
		return (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void onHideKeyBoard() {
		View view = getCurrentFocus();
		if (view == null) {
			view = getWindow().getDecorView();
		}
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
