/*
 * Shows a fixed list of search radii, a header naming the device's current place, and a dialog for
 * typing a custom radius. While building the view it reads the network location from the host
 * BaseActivity and reverse-geocodes it into the header. If no location is available, it offers a
 * dialog that opens the location settings screen. The adapter callback, or a valid custom radius,
 * swaps this fragment for a new TabSearchFragment through replaceFragment. baseActivity is set
 * only between onAttach and onDetach, so code that uses it must run while the fragment is
 * attached.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.SearchDialogListAdapter;
import com.garvanix.merijaan.model.SearchDialogItemDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TabSearchFragmentDialog extends BaseFragment implements View.OnClickListener,SearchDialogListAdapter.SearchDialogListAdapterCallback
{

	/**
	 * Set in onAttach and cleared in onDetach. onCreateView and the custom-radius confirm handler
	 * dereference it without a null check.
	 */
	private BaseActivity baseActivity;
    private TextView tv_dialogheader,tv_dialogheader1;
    private LinearLayout ll_addredius;
    Geocoder geocoder;
    /**
     * Stay at 0.0 when no network location is found, and getAddress is still called with them.
     */
    private double latitude,longitude;

	/**
	 * The cast throws ClassCastException if the host activity is not a BaseActivity.
	 */
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		baseActivity = (BaseActivity)activity;
	}	
	
	public void onDetach() 
	{
		baseActivity = null;
		super.onDetach();
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		
		View v = inflater.inflate(R.layout.fragment_search_dialog, container, false);
		
		tv_dialogheader=(TextView)v.findViewById(R.id.tv_dialogheader);
		tv_dialogheader1=(TextView)v.findViewById(R.id.tv_dialogheader1);
		ll_addredius= (LinearLayout)v.findViewById(R.id.ll_addredius);
		Typeface Font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");
		
		tv_dialogheader1.setTypeface(Font);
		tv_dialogheader.setTypeface(Font);
		
		ll_addredius.setOnClickListener(this);
		
		
		// Builds the 15 fixed radius rows before the ListView is looked up, so the adapter can be
		// created right after the location step.
		ArrayList<SearchDialogItemDetails> itemDetailsrrayList = GetSearchResults();
		final ListView lv1 = (ListView) v.findViewById(R.id.lv_radius);
		
		// A null location only opens the settings dialog; the view is still built and returned
		// below.
		if(baseActivity.nwLocation()==null)
		{
			showSettingsAlert("NETWORK");
			
		}
		else
		{
		latitude = baseActivity.nwLocation().getLatitude();
		longitude = baseActivity.nwLocation().getLongitude();
		System.out.println("latitude"+longitude+latitude);
		}
		// Runs in both branches, so without a location the geocoder is asked about the point 0.0,
		// 0.0.
		getAddress(latitude,longitude);
		// Passing this as the callback routes row selections to onSearchListItemSelected.
		lv1.setAdapter(new SearchDialogListAdapter(this,itemDetailsrrayList, (BaseActivity)getActivity()));

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
		        SearchDialogItemDetails fullObject = (SearchDialogItemDetails)lv1.getItemAtPosition(position);
				
			}
		});
		
		return v;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		// Lets BaseFragment handle the click before the radius-specific case below.
		super.onClick(v);
		
		switch(v.getId())
		{	
		// Tapping the add-radius row opens the custom radius dialog.
		case R.id.ll_addredius:
			showAddRedius();
		    break;
		
		}
	}
	
	/**
	 * Fills the header with the first reverse-geocoding match and returns its sub-admin area text,
	 * which the only caller ignores. The fallback order is sub-admin area, then locality, then
	 * feature name, and finally state and country alone.
	 */
	private String getAddress(double latitude, double longitude) {
	    // StringBuilder.append of a null String appends the four characters "null". The checks
	    // below therefore compare against "null" to detect missing Address fields.
	    StringBuilder result = new StringBuilder();
	    StringBuilder resultcountry = new StringBuilder();
	    StringBuilder  resultstate = new StringBuilder();
	    StringBuilder resultcity = new StringBuilder();
	    StringBuilder resultLocal = new StringBuilder();
	    try {
	        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
	        // Asks for at most one match; addresses.get(0) below is the only one read.
	        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
	       
	        if (addresses != null && addresses.size() > 0) {
	        	
	            Address address = addresses.get(0);
	            resultcountry.append(address.getCountryCode());
	            resultstate.append(address.getAdminArea());
	            result.append(address.getSubAdminArea());
	            resultcity.append(address.getLocality());
	            resultLocal.append(address.getFeatureName());
	        }
	    } catch (IOException e) {
	        Log.e("tag", e.getMessage());
	    }
	    // This text is always overwritten by one of the branches below.
	    tv_dialogheader1.setText(result.toString());
	    // Example: sub-admin area null and locality "A" gives "A ,<state>, <country>". If locality
	    // and feature name are also null, the header shows just "<state>, <country>".
	    if(result.toString().equalsIgnoreCase("null"))
		  {
	    	if(resultcity.toString().equalsIgnoreCase("null"))
			  {
	    		if(resultLocal.toString().equalsIgnoreCase("null"))
				  {
	    			tv_dialogheader1.setText(resultstate+", "+resultcountry);
				  }
	    		else
	    		{
	    		tv_dialogheader1.setText(resultLocal+" ,"+resultstate+", "+resultcountry);
	    		}
			  }
			  else
			  {
				  tv_dialogheader1.setText(resultcity+" ,"+resultstate+", "+resultcountry);
			  }
		  }
		  else
		  {
			  tv_dialogheader1.setText(result+" ,"+resultstate+", "+resultcountry);
		  } 	
	    
	   
	    return result.toString(); 
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) 
	{
		super.onHiddenChanged(hidden);
	}
	/**
	 * Returns 15 rows: radii 5 to 50 in steps of 5, then 60 to 100 in steps of 10. Image numbers
	 * run 1 to 15 in the same order.
	 */
	private ArrayList<SearchDialogItemDetails> GetSearchResults() 
	{
		ArrayList<SearchDialogItemDetails> results = new ArrayList<SearchDialogItemDetails>();
		
		SearchDialogItemDetails item_details = new SearchDialogItemDetails();
		item_details.setRadius(5);
		item_details.setImageNumber(1);
		results.add(item_details);

		SearchDialogItemDetails item_details1 = new SearchDialogItemDetails();
		item_details1.setRadius(10);
		item_details1.setImageNumber(2);
		results.add(item_details1);
		
		SearchDialogItemDetails item_details2 = new SearchDialogItemDetails();
		item_details2.setRadius(15);
		item_details2.setImageNumber(3);
		results.add(item_details2);
		
		SearchDialogItemDetails item_details3 = new SearchDialogItemDetails();
		item_details3.setRadius(20);
		item_details3.setImageNumber(4);
		results.add(item_details3);
		
		SearchDialogItemDetails item_details4 = new SearchDialogItemDetails();
		item_details4.setRadius(25);
		item_details4.setImageNumber(5);
		results.add(item_details4);
		
		SearchDialogItemDetails item_details5 = new SearchDialogItemDetails();
		item_details5.setRadius(30);
		item_details5.setImageNumber(6);
		results.add(item_details5);
		
		SearchDialogItemDetails item_details6 = new SearchDialogItemDetails();
		item_details6.setRadius(35);
		item_details6.setImageNumber(7);
		results.add(item_details6);
		
		SearchDialogItemDetails item_details7 = new SearchDialogItemDetails();
		item_details7.setRadius(40);
		item_details7.setImageNumber(8);
		results.add(item_details7);
		
		
		SearchDialogItemDetails item_details8 = new SearchDialogItemDetails();
		item_details8.setRadius(45);
		item_details8.setImageNumber(9);
		results.add(item_details8);
		
		
		SearchDialogItemDetails item_details9 = new SearchDialogItemDetails();
		item_details9.setRadius(50);
		item_details9.setImageNumber(10);
		results.add(item_details9);
		
		SearchDialogItemDetails item_details10 = new SearchDialogItemDetails();
		item_details10.setRadius(60);
		item_details10.setImageNumber(11);
		results.add(item_details10);
		
		SearchDialogItemDetails item_details11 = new SearchDialogItemDetails();
		item_details11.setRadius(70);
		item_details11.setImageNumber(12);
		results.add(item_details11);
		
		SearchDialogItemDetails item_details12 = new SearchDialogItemDetails();
		item_details12.setRadius(80);
		item_details12.setImageNumber(13);
		results.add(item_details12);
		
		SearchDialogItemDetails item_details13 = new SearchDialogItemDetails();
		item_details13.setRadius(90);
		item_details13.setImageNumber(14);
		results.add(item_details13);
		
		SearchDialogItemDetails item_details14 = new SearchDialogItemDetails();
		item_details14.setRadius(100);
		item_details14.setImageNumber(15);
		results.add(item_details14);

		return results;
	}
	/**
	 * Shows a full-screen, transparent-background yes/no dialog. Yes opens the system location
	 * settings, and No only dismisses.
	 */
	public void showSettingsAlert(String provider) {

		final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Black_NoTitleBar);        
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The transparent window background lets the custom layout's own shape show instead of the
	    // theme's black fill.
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setContentView(R.layout.dialog_gps);
	    final LinearLayout llYesLebel=(LinearLayout)dialog.findViewById(R.id.llYesLebel);
	    final LinearLayout llNoLebel=(LinearLayout)dialog.findViewById(R.id.llNoLebel);
	    final TextView tvYes=(TextView)dialog.findViewById(R.id.tvYes);
	    final TextView tvNo=(TextView)dialog.findViewById(R.id.tvNo);
	    final TextView tvTitle=(TextView)dialog.findViewById(R.id.tvTitle);
	    TextView tvTitle1=(TextView)dialog.findViewById(R.id.tvTitle2);
	
	    Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Helvetica_Condensed_Light.otf");
	    tvYes.setTypeface(typface1);
	    tvNo.setTypeface(typface1);
	    tvTitle.setTypeface(typface1);
	    tvTitle1.setTypeface(typface1);
	    llYesLebel.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// The activity is launched first and the dialog dismissed after, inside the same
				// click.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			       getActivity().startActivity(intent);
			       
			       dialog.dismiss();
			}			
		
		});
	    

	    llNoLebel.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				}
		});

        dialog.show();
	   
	}
	

	
	/**
	 * Shows a yes/no dialog with a text field for a custom radius. A value that passes the checks
	 * is stored on baseActivity.app and the view moves to TabSearchFragment.
	 */
	public void showAddRedius() {

		final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Black_NoTitleBar);        
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setContentView(R.layout.dialog_addredius);
	  
	    final LinearLayout llYesLebel=(LinearLayout)dialog.findViewById(R.id.llYesLebel);
	    final LinearLayout llNoLebel=(LinearLayout)dialog.findViewById(R.id.llNoLebel);
	    final TextView tvYes=(TextView)dialog.findViewById(R.id.tvYes);
	    final TextView tvNo=(TextView)dialog.findViewById(R.id.tvNo);
	    final TextView tvTitle=(TextView)dialog.findViewById(R.id.tvTitle);
	    final EditText addRadius=(EditText)dialog.findViewById(R.id.etRadius);
	   
	    
	    Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Helvetica_Condensed_Light.otf");
	    tvYes.setTypeface(typface1);
	    tvNo.setTypeface(typface1);
	    tvTitle.setTypeface(typface1);
	    addRadius.setTypeface(typface1);
	    
	    llYesLebel.setOnClickListener(new View.OnClickListener() {
			
		
			@Override
			public void onClick(View v) 
			{

				// Blank or whitespace-only input shows a toast and leaves the dialog open.
				if(addRadius.getText().toString().trim().equalsIgnoreCase(""))
				{
					Toast.makeText(getActivity(), "Please enter value", Toast.LENGTH_LONG).show();
				}
				else if(addRadius.getText().toString().trim().length()>=7)
				{
					Toast.makeText(getActivity(), "you have been entered maximum value", Toast.LENGTH_LONG).show();
				}
				else
				{
					String Radius=addRadius.getText().toString().trim();
					// The value is stored before the 10500 check. For example, 20000 is saved on
					// app even though the toast below is shown and the dialog stays open.
					baseActivity.app.setredious(Integer.parseInt(Radius));
					// Only values up to 10500 close the dialog and replace this fragment.
					if(Integer.parseInt(Radius)<=10500)
					{
					TabSearchFragment tabSearchFragment = new TabSearchFragment();
					replaceFragment(tabSearchFragment);
					
					dialog.dismiss();
					}
					else
					{
					Toast.makeText(getActivity(), "you have been entered maximum value", Toast.LENGTH_LONG).show();
					}
				}
			
			}			
		
		});
	    

	    // Cancel only dismisses the dialog; nothing is stored.
	    llNoLebel.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			
				}
		});

        dialog.show();
   
}
	/**
	 * Ignores both position and radius, so every row leads to the same fresh TabSearchFragment.
	 */
	@Override
	public void onSearchListItemSelected(int position, int radius)
	{
		
		
TabSearchFragment tabSearchFragment = new TabSearchFragment();
		
		replaceFragment(tabSearchFragment);
	
	}
}
