/*
 * Fills a grid with the pictures of users found by a search. Each picture is loaded through
 * Picasso from an address built from the user's id and image name. A tap on a cell reports its
 * position and user id to the OnSearchGirdClickListener given at construction. Cells are recycled
 * through a ViewHolder kept as the tag.
 */
package com.garvanix.merijaan.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.FragmentSearchGird;
import com.garvanix.merijaan.model.SearchListItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchGirdFragmentAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private ArrayList<SearchListItem> SearchList = new ArrayList<SearchListItem>();

	private BaseActivity activity;
	private OnSearchGirdClickListener listener;

	public interface OnSearchGirdClickListener {
		void OnSearchGirdClick(int position, String userId);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so each cell shows the list as it is when that
	 * cell binds.
	 */
	public SearchGirdFragmentAdapter(
			FragmentSearchGird fragmentSearchGird, OnSearchGirdClickListener l,
			BaseActivity activity, int rowLayout,
			ArrayList<SearchListItem> results) {
		l_Inflater = LayoutInflater.from(activity);
		this.activity = activity;
		SearchList = results;
		listener = l;
		System.out.println("fav" + SearchList);
	}

	@Override
	public int getCount() {
		return SearchList.size();
	}

	@Override
	public Object getItem(int position) {
		return SearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.row_item_searchgird, null);
			holder = new ViewHolder();
			holder.llmain = (LinearLayout) convertView
					.findViewById(R.id.llmain);
			holder.ivUserpic = (ImageView) convertView
					.findViewById(R.id.iv_image);
			Typeface.createFromAsset(activity.getAssets(),
					"fonts/Helvetica_Condensed_Light.otf");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Picasso fetches IMAGE_URL plus the user id, a slash and the image name, scales it to 160
		// by 130 pixels and puts it in the cell's image view.
		Picasso.with(activity)
				.load(Constant.Url.IMAGE_URL
						+ SearchList.get(position).getSearch_user_id() + "/"
						+ SearchList.get(position).getSearch_user_image())
				.resize(160, 130).into(holder.ivUserpic);

		// Set again on every bind so a recycled cell reports its current position and user.
		holder.llmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnSearchGirdClick(position,
						SearchList.get(position).getSearch_user_id());
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView ivUserpic;
		TextView tv_address;
		TextView tv_name;
		LinearLayout llmain;
	}

}
