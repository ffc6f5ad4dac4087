// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): a plain map that keeps its
// markers, camera and marker click listener; SupportMapFragment's view draws them (no tiles).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	LatLng target = new LatLng(0, 0);
	float zoom = 2f;
	private OnMarkerClickListener onMarkerClickListener;
	View view;

	private final Runnable redraw = new Runnable() {
		@Override
		public void run() {
			if (view != null) {
				view.invalidate();
			}
		}
	};

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, redraw);
		markers.add(marker);
		redraw.run();
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
		redraw.run();
	}

	/**
	 * A tap on a marker goes to the listener; when it does not consume it, the map shows the
	 * marker's info window and centres on it, as the real map does.
	 */
	void onMarkerTapped(Marker marker) {
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		target = marker.getPosition();
		marker.showInfoWindow();
	}
}
