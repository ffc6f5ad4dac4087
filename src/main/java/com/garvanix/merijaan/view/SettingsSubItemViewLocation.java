/*
 * Builds the location settings row and, when its button is tapped, turns the activity's current
 * network location into a state, country and city through the platform Geocoder, then hands
 * coordinates and names to the profile tab fragment, which acts as its location listener. A
 * missing fix or an address that cannot be resolved ends the tap with a toast instead, so the
 * listener is called only with a resolved address.
 */
package com.garvanix.merijaan.view;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SettingsSubItemViewLocation {
    public View mView = null;
    private Button btn_updateLocation;

    // Location Interface listener
    public interface OnLocationClickInterface {
        public void onLocationClick(double latitude, double longitude, String state, String Country, String City);
    }
    public OnLocationClickInterface locationlistner;

    public SettingsSubItemViewLocation(final BaseActivity base, TabProfileFragmentParent tabProfileFragmentParent) {
        mView = View.inflate(tabProfileFragmentParent.getActivity(), R.layout.settings_subitemview_location, null);
        btn_updateLocation = (Button) mView.findViewById(R.id.btn_updateLocation);

        // This assignment compiles only because TabProfileFragmentParent implements
        // OnLocationClickInterface.
        locationlistner = tabProfileFragmentParent; // Bind the Interface Listener

        btn_updateLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location location = base.nwLocation();
                if (location == null) {
                    Toast.makeText(base, "Please wait, we are getting your location", Toast.LENGTH_LONG).show();
                    return;
                }
                Address address = null;
                try {
                    // Asks for at most one match; an I/O failure leaves address null and falls
                    // into the retry toast below.
                    List<Address> addresses = new Geocoder(base, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        address = addresses.get(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (address == null) {
                    Toast.makeText(base, "Unable to find your address, please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                locationlistner.onLocationClick(location.getLatitude(), location.getLongitude(),
                        text(address.getAdminArea()), text(address.getCountryName()), text(address.getLocality()));
            }
        });
    }

    /**
     * Passes an empty string instead of null for any address part the Geocoder left unfilled, such
     * as an unknown city.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
