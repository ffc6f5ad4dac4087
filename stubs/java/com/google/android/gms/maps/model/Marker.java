// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker on the map; the map
// hands this same object to its marker click listener.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private final Runnable onChange;
	private boolean infoWindowShown;

	/** Made by the stand-in GoogleMap; onChange redraws the map. */
	public Marker(MarkerOptions options, Runnable onChange) {
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
		this.onChange = onChange;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** The image, or null for the default pin (read by the stand-in map's renderer). */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** Shows the title above the marker. */
	public void showInfoWindow() {
		infoWindowShown = true;
		onChange.run();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
