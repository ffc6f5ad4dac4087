// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): a support Fragment that
// holds a plain GoogleMap and draws nothing.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}
}
