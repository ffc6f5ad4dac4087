/*
 * Shows blocked and unblocked users as rows with a first name and age, a location, a block state
 * icon and a picture. A tap reports the user's id, full name and blocked flag to an
 * OnBlockListClickListener. getView parses the date of birth text into year, month and day, and
 * getAge turns them into whole years. The location text falls back from city to state to country
 * when a part is the text null. Rows are recycled through a ViewHolder kept as the tag.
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
import com.garvanix.merijaan.model.BlockUnblockList;
import com.garvanix.merijaan.view.SettingsSubItemViewBlock;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

public class UserBlockListAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private ArrayList<BlockUnblockList> blockUnblockList = new ArrayList<BlockUnblockList>();
	/**
	 * Scratch arrays reused by each getView call for the split date of birth and name, so they
	 * hold only the last row bound.
	 */
	private String[] dobSplite;
	private String[] namesplit;
	private BaseActivity activity;
	private OnBlockListClickListener listener;

	public interface OnBlockListClickListener {
		void OnBlockListClick(String userId, String name, Boolean block);
	}

	public UserBlockListAdapter(SettingsSubItemViewBlock settingsSubItemViewBlock,
			OnBlockListClickListener l, BaseActivity activity,
			int rowItemBlockuser, ArrayList<BlockUnblockList> results) {
		l_Inflater = LayoutInflater.from(activity);
		this.activity = activity;
		blockUnblockList = results;
		listener = l;
	}

	@Override
	public int getCount() {
		return blockUnblockList.size();
	}

	@Override
	public Object getItem(int position) {
		return blockUnblockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.row_item_blockuser, null);
			holder = new ViewHolder();
			holder.tv_nameage = (TextView) convertView
					.findViewById(R.id.tv_nameage);
			holder.tv_Location = (TextView) convertView
					.findViewById(R.id.tv_shotmessage);
			holder.ivUserpic = (ImageView) convertView
					.findViewById(R.id.ivUserProfileTabProfilePic);
			holder.iv_blockIcon = (ImageView) convertView
					.findViewById(R.id.iv_blockIcon);
			holder.llmain = (LinearLayout) convertView.findViewById(R.id.llmain);

			Typeface Font = Typeface.createFromAsset(activity.getAssets(),
					"fonts/Helvetica_Condensed_Light.otf");
			holder.tv_nameage.setTypeface(Font);
			holder.tv_Location.setTypeface(Font);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The date of birth is split on hyphens in year-month-day order: part 0 is the year, part
		// 1 the month and part 2 the day, each parsed with Integer.parseInt.
		dobSplite = (blockUnblockList.get(position).getFev_dob()).split("-");
		// a month of 0 means no date of birth is known, so no age is shown
		if (Integer.parseInt(dobSplite[1].toString()) == 0) {
			// Only the first space-separated word of the name is shown.
			namesplit = blockUnblockList.get(position).getFev_name().split(" ");
			holder.tv_nameage.setText(namesplit[0].toString());
		} else {
			namesplit = blockUnblockList.get(position).getFev_name().split(" ");
			holder.tv_nameage.setText(namesplit[0].toString()
					+ ", "
					+ getAge(Integer.parseInt(dobSplite[0].toString()),
							Integer.parseInt(dobSplite[1].toString()),
							Integer.parseInt(dobSplite[2].toString())));
		}
		// With city and state both null, the label shows the country, or nothing if the country is
		// null too. With only the city null, it shows state,country. Otherwise it shows
		// city,state,country.
		if (blockUnblockList.get(position).getFev_city().equalsIgnoreCase(
				"null")) {
			if (blockUnblockList.get(position).getFev_State()
					.equalsIgnoreCase("null")) {
				if (blockUnblockList.get(position).getFev_country()
						.equalsIgnoreCase("null")) {
					holder.tv_Location.setText("");
				} else {
					holder.tv_Location.setText(blockUnblockList.get(position)
							.getFev_country());
				}
			} else {
				holder.tv_Location.setText(blockUnblockList.get(position)
						.getFev_State()
						.concat(",")
						.concat(blockUnblockList.get(position).getFev_country()));
			}
		} else {
			holder.tv_Location.setText(blockUnblockList.get(position)
					.getFev_city().concat(",")
					.concat(blockUnblockList.get(position).getFev_State())
					.concat(",")
					.concat(blockUnblockList.get(position).getFev_country()));
		}

		// Both branches set an icon, so a recycled row never keeps another user's block state.
		if (blockUnblockList.get(position).getBlocked() == true) {
			holder.iv_blockIcon
					.setImageResource(R.drawable.block_active);
		} else {
			holder.iv_blockIcon
					.setImageResource(R.drawable.block_inactive);
		}

		System.out.println("fav@" + blockUnblockList.get(position).getFev_name());
		// The picture is IMAGE_URL plus the user id, a slash and the image name, scaled by Picasso
		// to 60 by 60.
		Picasso.with(activity)
				.load(Constant.Url.IMAGE_URL
						+ blockUnblockList.get(position).getFev_user_id() + "/"
						+ blockUnblockList.get(position)
								.getFev_user_image()).resize(60, 60)
				.into(holder.ivUserpic);

		// Values are read from the list at tap time, not bind time, so the listener gets the
		// item's blocked flag as it is when tapped.
		holder.llmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnBlockListClick(blockUnblockList.get(position)
						.getFev_user_id(), blockUnblockList.get(position)
						.getFev_name(),
						blockUnblockList.get(position).getBlocked());

			}
		});
		return convertView;
	}

	/**
	 * Returns whole years between the birth date and now: the year difference, less one when
	 * today's day of the year comes before the birth's. For example, a birth on day 200 and today
	 * on day 100, 30 years apart, gives 29.
	 */
	public String getAge(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		// Calendar months are zero-based
		dob.set(year, month - 1, day);

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();

		System.out.println("userage!!@" + userage);
		return userage;

	}

	static class ViewHolder {
		ImageView ivUserpic;
		TextView tv_nameage;
		TextView tv_Location;
		ImageView iv_blockIcon;
		LinearLayout llmain;
	}

}
