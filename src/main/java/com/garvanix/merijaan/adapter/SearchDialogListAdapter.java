/*
 * Shows a list of search radius choices, each as its radius in kilometres. Tapping a row stores
 * that radius on the activity's app object. Then, if a callback was given, it reports the position
 * and radius to it.
 */
package com.garvanix.merijaan.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.model.SearchDialogItemDetails;

import java.util.ArrayList;

public class SearchDialogListAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	/**
	 * Static, so every instance shares one list, and constructing a new adapter changes the data
	 * that all existing ones read.
	 */
	private static ArrayList<SearchDialogItemDetails> itemDetailsrrayList;
	private SearchDialogListAdapterCallback callback;
	private BaseActivity activity;

	public SearchDialogListAdapter(
			SearchDialogListAdapterCallback callback,
			ArrayList<SearchDialogItemDetails> results, BaseActivity activity) {
		itemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(activity);
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return itemDetailsrrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemDetailsrrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the distance label so recycled rows skip findViewById and keep the font set at
	 * inflation.
	 */
	static class ViewHolder {
		TextView tv_distance;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			convertView = l_Inflater.inflate(R.layout.search_dialig_row, null);
			holder = new ViewHolder();
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			Typeface Font = Typeface
					.createFromAsset(activity.getAssets(),
							"fonts/Helvetica_Condensed_Light.otf");
			holder.tv_distance.setTypeface(Font);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// getRadius returns an int used as a radius, shown with a " KM" suffix, so 25 shows as "25
		// KM".
		holder.tv_distance.setText(itemDetailsrrayList.get(position).getRadius()+" KM");
		// The radius is stored with setredious before the callback runs, and the print below reads
		// it back through getredious.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int redious_value = itemDetailsrrayList.get(position)
						.getRadius();
				activity.app.setredious(redious_value);

				// A null callback is allowed, and the radius is still stored.
				if (callback != null) {

					callback.onSearchListItemSelected(position, redious_value);
				}
				System.out.println("redious"
						+ String.valueOf(activity.app.getredious()));

			}
		});

		return convertView;
	}

	/**
	 * Receives the tapped position and its radius value.
	 */
	public interface SearchDialogListAdapterCallback {
		void onSearchListItemSelected(int position, int redious_value);
	}

}
