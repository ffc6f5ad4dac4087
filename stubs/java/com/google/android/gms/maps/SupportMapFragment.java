// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): a support Fragment whose
// view draws the map's markers (their icons, anchored bottom-centre, placed by Web Mercator around
// the camera target) and info windows on a plain background, with no tiles; a tap on a marker goes
// to the map's marker click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapView view = new MapView(inflater.getContext(), map);
		map.view = view;
		return view;
	}

	@Override
	public void onDestroyView() {
		map.view = null;
		super.onDestroyView();
	}

	private static final class MapView extends View {

		private static final int BACKGROUND = Color.rgb(229, 227, 223);

		private final GoogleMap map;
		private final float density;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapView(Context context, GoogleMap map) {
			super(context);
			this.map = map;
			this.density = context.getResources().getDisplayMetrics().density;
		}

		/** Screen point of a position: Web Mercator at the camera's zoom, target at the centre. */
		private PointF project(LatLng position) {
			double size = 256 * density * Math.pow(2, map.zoom);
			PointF point = world(position, size);
			PointF centre = world(map.target, size);
			return new PointF(getWidth() / 2f + point.x - centre.x, getHeight() / 2f + point.y - centre.y);
		}

		private static PointF world(LatLng position, double size) {
			double x = (position.longitude + 180) / 360 * size;
			double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
			double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
			return new PointF((float) x, (float) y);
		}

		/** Where the marker's image lies on screen. */
		private RectF bounds(Marker marker) {
			PointF point = project(marker.getPosition());
			float width = 24 * density;
			float height = 24 * density;
			if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
				width = marker.getIcon().getBitmap().getWidth();
				height = marker.getIcon().getBitmap().getHeight();
			}
			return new RectF(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(BACKGROUND);
			for (Marker marker : map.markers) {
				RectF rect = bounds(marker);
				Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, rect.left, rect.top, null);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
				}
				if (marker.isInfoWindowShown() && marker.getTitle() != null) {
					paint.setTextSize(14 * density);
					float padding = 6 * density;
					float textWidth = paint.measureText(marker.getTitle());
					RectF window = new RectF(rect.centerX() - textWidth / 2 - padding,
							rect.top - paint.getTextSize() - 3 * padding, rect.centerX() + textWidth / 2 + padding,
							rect.top - padding);
					paint.setColor(Color.WHITE);
					canvas.drawRoundRect(window, padding, padding, paint);
					paint.setColor(Color.BLACK);
					canvas.drawText(marker.getTitle(), window.left + padding, window.bottom - padding - paint.descent(), paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_UP) {
				return true;
			}
			// The marker drawn last lies on top.
			for (int i = map.markers.size() - 1; i >= 0; i--) {
				Marker marker = map.markers.get(i);
				if (bounds(marker).contains(event.getX(), event.getY())) {
					map.onMarkerTapped(marker);
					invalidate();
					return true;
				}
			}
			return true;
		}
	}
}
