// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker on the map, kept as
// plain state.
package com.google.android.gms.maps.model;

public final class Marker {

	final LatLng position;
	final String title;
	final BitmapDescriptor icon;
	boolean infoWindowShown;

	/** Made by the stand-in GoogleMap. */
	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
	}

	/** Shows the title above the marker. */
	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
