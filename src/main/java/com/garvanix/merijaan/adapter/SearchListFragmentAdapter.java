/*
 * Shows search results as rows with each user's name, location and picture, and sends the user id
 * of a tapped row to the OnSearchListClickListener. A row is inflated only when none is recycled,
 * and its views and condensed font are cached in a ViewHolder stored as the tag. Every bind then
 * sets the text, picture and click handler for the row's position.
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
import com.garvanix.merijaan.fragment.FragmentSearchList;
import com.garvanix.merijaan.model.SearchListItem;

import java.util.ArrayList;

public class SearchListFragmentAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private ArrayList<SearchListItem> SearchList = new ArrayList<SearchListItem>();
	private BaseActivity activity;
	private OnSearchListClickListener listener;

	public interface OnSearchListClickListener {
		void OnSearchListClick(String userId);
	}

	public SearchListFragmentAdapter(FragmentSearchList fragmentSearchList,
			OnSearchListClickListener l, BaseActivity activity,
			int rowLayout, ArrayList<SearchListItem> results) {
		// The inflater and the font assets both come from the activity passed in.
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
			convertView = l_Inflater.inflate(R.layout.row_item_searchlist, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.ivUserpic = (ImageView) convertView
					.findViewById(R.id.iv_image);			

			holder.llmain = (LinearLayout) convertView
					.findViewById(R.id.llmain);

			// One Typeface is made per inflated row and set on both the name and address labels.
			Typeface Font = Typeface.createFromAsset(activity.getAssets(),
					"fonts/Helvetica_Condensed_Light.otf");
			holder.tv_name.setTypeface(Font);
			holder.tv_address.setTypeface(Font);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(SearchList.get(position).getSearch_user_name());
	
		System.out.println("fav" + SearchList.get(position).getSearch_user_name());
		// Only the country is checked. When it is the text null, the address is cleared, which
		// also resets a recycled row. Otherwise the parts are joined with commas, so city A, state
		// B and country C give A,B,C.
		if (SearchList.get(position).getCountry().equalsIgnoreCase("null")) {
			holder.tv_address.setText("");
		} else {
			holder.tv_address.setText(SearchList.get(position).getCity() + ","
					+ SearchList.get(position).getState() + ","
					+ SearchList.get(position).getCountry());
		}

		// The picture comes from IMAGE_URL plus the user id, a slash and the image name, and the
		// activity's imageLoader draws it.
		activity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL
				+ SearchList.get(position).getSearch_user_id() + "/"
				+ SearchList.get(position).getSearch_user_image(),
				holder.ivUserpic);				

		// Rebuilt on each bind so the id sent matches the row's current position.
		holder.llmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnSearchListClick(SearchList.get(position)
						.getSearch_user_id());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView ivUserpic;
		TextView tv_name;
		TextView tv_address;
		LinearLayout llmain;
	}

}
