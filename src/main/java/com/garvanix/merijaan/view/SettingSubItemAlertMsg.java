/*
 * Builds a settings panel that turns the device location into an address string and passes it on
 * for an alert message. The constructor loads a local HTML page into a WebView and geocodes the
 * activity's network fix at once, or offers the location settings dialog when there is none. The
 * invite button works only with the privacy box ticked. It calls
 * contactsListener.getContactNumbers directly when the application object already holds an
 * address; otherwise it takes a GPSTracker fix and geocodes it. getAddress stores the composed
 * address and then makes that same listener call.
 */
package com.garvanix.merijaan.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;
import com.garvanix.merijaan.interfac.ContactsListener;
import com.garvanix.merijaan.util.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SettingSubItemAlertMsg {
	public View mView = null;
	private Button btnInvite;
	private WebView wvSMSAlert;
	private BaseActivity base;
	
	/**
	 * Coordinates of the latest fix, written just before getAddress is called with them.
	 */
	private double latitude, longitude;
	/**
	 * Composed address from getAddress; it is never reset, so it keeps an older value when a new
	 * lookup yields no usable part.
	 */
	private String address1;
	private StringBuilder result = new StringBuilder();
	private StringBuilder resultCountry = new StringBuilder();
	private StringBuilder resultState = new StringBuilder();
	private StringBuilder city = new StringBuilder();
	private StringBuilder Local = new StringBuilder();
	private CheckBox cbPrivacy;
	private TabProfileFragmentParent tabProfileFragmentParent;
	private ContactsListener contactsListener;
	
	
	public SettingSubItemAlertMsg(BaseActivity context, TabProfileFragmentParent fragmentParent, ContactsListener contactsListener) {

		mView = View.inflate(fragmentParent.getActivity(), R.layout.settings_subitemview_alert_for_msg, null);
		this.tabProfileFragmentParent = fragmentParent;
		this.base =context;
		this.contactsListener = contactsListener;

		wvSMSAlert = (WebView) mView.findViewById(R.id.wvSMSAlert);
		wvSMSAlert.getSettings().setJavaScriptEnabled(true);
		wvSMSAlert.loadUrl("file:///android_asset/sms_alert.html");
		
		//Location from the network provider
		if (base.nwLocation() == null) {
			// A missing network fix only offers the settings dialog; no address is looked up here.
			showSettingsAlert("NETWORK");
		} else {
			latitude = base.nwLocation().getLatitude();
			longitude = base.nwLocation().getLongitude();
			
			//Longitude in Application Class
			base.app.setLongitude(String.valueOf(longitude));
			// getAddress ends by calling getContactNumbers when an address is stored, so building
			// this view can already trigger that callback.
			getAddress(latitude,longitude);
		}
		
		//Location from GPStracker
		btnInvite = (Button) mView.findViewById(R.id.btnInvite);
		cbPrivacy = (CheckBox) mView.findViewById(R.id.cbPrivacy);

		btnInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing proceeds until the privacy box is ticked; otherwise only a toast
				// appears.
				if (cbPrivacy.isChecked()) {
					String smsAddress=base.app.getSms_address();
					// An address stored by an earlier lookup skips the location work entirely.
					if(smsAddress!=null)
					{
						contactsListener.getContactNumbers();
					}
					else
					{
								// Location by GPS tracker
								GPSTracker gpsTracker = new GPSTracker(base);
								// Disabled tracking leads to the same settings dialog as a missing
								// network fix.
								if (!gpsTracker.getIsGPSTrackingEnabled()) {
									showSettingsAlert("NETWORK");
								} else {
									latitude = gpsTracker.getLatitude();
									longitude = gpsTracker.getLongitude();
		
									System.out.println("latitude" + latitude);
									System.out.println("longitude" + longitude);
									
									//Longitude in Application Class
									base.app.setLongitude(String.valueOf(longitude));
									
									getAddress(latitude, longitude);
								}
					}
				} else {
					Toast.makeText(base, "Please check Privacy Policy",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	public void showSettingsAlert(String provider) {
		// A no-title full-screen theme with a transparent window background leaves only the
		// dialog_gps layout visible.
		final Dialog dialog = new Dialog(base, android.R.style.Theme_Black_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_gps);
		LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
		LinearLayout llNoLebel = (LinearLayout) dialog.findViewById(R.id.llNoLebel);
		TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
		TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
		Typeface typface1 = Typeface.createFromAsset(base.getAssets(),"fonts/Helvetica_Condensed_Light.otf");
		tvYes.setTypeface(typface1);
		tvNo.setTypeface(typface1);
		tvTitle.setTypeface(typface1);
		tvTitle1.setTypeface(typface1);
		
		llYesLebel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Yes opens the system location source settings and then dismisses; nothing here
				// re-reads the location when the user returns.
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				base.startActivity(intent);
				
				dialog.dismiss();
			}
		});
		
		llNoLebel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * The builders are fields, cleared at each call so that they hold only this call's parts.
	 */
	private String getAddress(double latitude, double longitude) {
		result.setLength(0);
		resultCountry.setLength(0);
		resultState.setLength(0);
		city.setLength(0);
		Local.setLength(0);
		try {
			Geocoder geocoder;
			List<Address> addresses;
			geocoder = new Geocoder(base, Locale.getDefault());

			// At most one match is requested; an empty list leaves every builder empty.
			addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here
																			// 1
																			// represent
																			// max
																			// location
																			// result

			if (addresses.size() > 0)
			{
				Address returnAddress = addresses.get(0);
				
				// Collect the parts of the found address
				resultCountry.append(returnAddress.getCountryName());  
				resultState.append(returnAddress.getAdminArea());  
				result.append(returnAddress.getSubAdminArea());  
				city.append(returnAddress.getLocality());  
				Local.append(returnAddress.getFeatureName());
				System.out.println("Address@@@@"+ resultCountry + city); 

			}
		} catch (IOException e) {
			// After a geocoder IOException, the method composes and stores the empty builders.
			Log.e("tag", e.getMessage());
		}
		
	    String result_st = result.toString();
	    String city_st = city.toString();
	    String Local_st = Local.toString();
	    String resultCountry_st = resultCountry.toString();
	    String resultState_st = resultState.toString();
	    
	    // toString never yields null, so the working test is the "null" text: a missing locality
	    // appended as "null" becomes "".
	    if(result_st==null)
	    {
	    	result_st="";
	    }
	    else if(result_st.contains("null"))
	    {
	    	result_st="";
	    }
	    
	    if(city_st==null)
	    {
	    	city_st="";
	    }
	    else if(city_st.contains("null"))
	    {
	    	city_st="";
	    }
	    
	    if(Local_st==null)
	    {
	    	Local_st="";
	    }
	    else if(Local_st.contains("null"))
	    {
	    	Local_st="";
	    }
	    
	    if(resultState_st==null)
	    {
	    	resultState_st="";
	    }
	    else if(resultState_st.contains("null"))
	    {
	    	resultState_st="";
	    }
	    
	    if(resultCountry_st==null)
	    {
	    	resultCountry_st="";
	    }
	    else if(resultCountry_st.contains("null"))
	    {
	    	resultCountry_st="";
	    }
	    
	    // With all five parts present the order is sub-admin area, locality, feature name, admin
	    // area, country, e.g. "S, C, F, A, K".
	    if(result_st.length()>0 && city_st.length()>0 && Local_st.length()>0 && resultCountry_st.length()>0 && resultState_st.length()>0)
	    {
	    	address1 = result_st +", "+ city_st +", "+ Local_st +", "+ resultState_st +", " + resultCountry_st;
	    	System.out.println("####Result "+address1);
	    }
	    else if(result_st.length()>0)
	    {
	    	// Otherwise the address starts at the first non-empty part and runs on in the same
	    	// order up to the first empty one: sub-admin "S", locality "C", feature "" gives "S,
	    	// C", and admin area and country are dropped even when present.
	    	address1 = result_st;
	    	if(city_st.length()>0)
		    {
	    		address1 = result_st +", "+ city_st;
	    		if(Local_st.length()>0)
	    		{
	    			address1 = result_st +", "+ city_st +", "+ Local_st;
	    			if(resultState_st.length()>0)
	    			{
	    				address1 = result_st +", "+ city_st +", "+ Local_st +", "+ resultState_st;
	    				if(resultCountry_st.length()>0)
	    	    		{
	    	    			address1 = result_st +", "+ city_st +", "+ Local_st +", "+ resultState_st +", " + resultCountry_st;
	    	    		}
	    			}
	    		}
		    }
	    }
	    else if(city_st.length()>0)
	    {
	    	// Sub-admin area empty, so the chain starts at the locality.
	    	address1 = city_st;
	    	if(Local_st.length()>0)
    		{
	    		address1 = city_st +", "+ Local_st;
	    		if(resultState_st.length()>0)
    			{
	    			address1 = city_st +", "+ Local_st +", "+ resultState_st;
	    			if(resultCountry_st.length()>0)
    	    		{
	    				address1 = city_st +", "+ Local_st +", "+ resultState_st +", " + resultCountry_st;
    	    		}
    			}
    		}
	    }
	    else if(Local_st.length()>0)
	    {
	    	// With sub-admin, locality and feature all empty, address1 keeps its previous value
	    	// (null on the first call), so a state or country alone is never used.
	    	address1 = Local_st;
	    	if(resultState_st.length()>0)
			{
				address1 = Local_st +", "+ resultState_st;
				if(resultCountry_st.length()>0)
	    		{
					address1 = Local_st +", "+ resultState_st +", " + resultCountry_st;
	    		}
			}
	    }
	    System.out.println("####Address Result "+address1);
	    // The address goes to the application object, and a non-null one triggers
	    // getContactNumbers.
	    base.app.setSms_address(address1);
	    String smsAddress=base.app.getSms_address();
		if(smsAddress!=null)
		{
			contactsListener.getContactNumbers();
		}
	    System.out.println("Location in Application Class" + smsAddress);
		
		// Returns only the sub-admin text, possibly "null", not the composed address.
		return result.toString();
		
	}
}
