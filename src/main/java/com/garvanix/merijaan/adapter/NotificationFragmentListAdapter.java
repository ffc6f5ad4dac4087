/*
 * Binds each notification to a row showing a shortened message, its time, an icon for its type, a
 * read or unread background and the sender's picture. getView reuses rows through a ViewHolder
 * kept as the row's tag. Every bind replaces the row's click handler, so a tap reports that
 * notification's sender id, propaganda id, type, name and image to the OnNotiClickListener given
 * at construction. The adapter reads the caller's list directly, so later changes to that list
 * show on the next bind.
 */
package com.garvanix.merijaan.adapter;

import android.graphics.Color;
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
import com.garvanix.merijaan.fragment.TabNotificationFragment;
import com.garvanix.merijaan.model.pNotification;

import java.util.ArrayList;

public class NotificationFragmentListAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	/**
	 * Every getView call shares this one holder field and overwrites it with the holder of the row
	 * being bound, so it only means something during that call.
	 */
	private ViewHolder holder;
	private ArrayList<pNotification> notifications = new ArrayList<pNotification>();
	private BaseActivity activity;
	private OnNotiClickListener listener;
	private String[] propagandaParts;

	public interface OnNotiClickListener {
		void OnNotiClick(String senderId, String propaganda_id,
				String noti_type, String userName, String image_url);
	}

	/**
	 * Keeps the listener, the activity and the caller's list. The activity's imageLoader draws the
	 * sender pictures.
	 */
	public NotificationFragmentListAdapter(
			TabNotificationFragment tabNotificationFragment,
			OnNotiClickListener l, BaseActivity activity, int rowLayout,
			ArrayList<pNotification> results) {

		this.activity = activity;
		notifications = results;
		listener = l;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_item_noti, parent, false);
		}
		// A freshly inflated row has no tag, so the holder is null and is built below. A recycled
		// row returns the holder stored on it earlier.
		holder = (ViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			holder.pos = position;
			holder.tv_about = (TextView) convertView
					.findViewById(R.id.tv_about_noti);
			holder.tv_abouttime = (TextView) convertView
					.findViewById(R.id.tv_about_time);
			holder.aboutImage = (ImageView) convertView
					.findViewById(R.id.iv_aboutimage);
			holder.itemImage = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.llmain = (LinearLayout) convertView.findViewById(R.id.llmain);
			convertView.setTag(holder);
			
		}
		// Set on every bind because a recycled row may have held another position.
		holder.pos = position;

		// The limit of 3 yields at most three parts, and the third keeps its inner spaces. For
		// example, "A viewed your profile" gives "A", "viewed" and "your profile", which are shown
		// as "A your profile". A text with fewer than two spaces is shown whole.
		propagandaParts = (notifications.get(position).getpropaganda())
				.split(" ", 3);

		holder.tv_about.setText(propagandaParts.length > 2 ? propagandaParts[0] + " " + propagandaParts[2] : notifications.get(position).getpropaganda());

		holder.tv_abouttime.setText(notifications.get(position).getago());
		// Type codes V, L and M pick the view, like and chat icons. The checks are independent,
		// and any one code matches at most one of them.
		if (notifications.get(position).getType().equalsIgnoreCase("V")) {
			holder.aboutImage
					.setImageResource(R.drawable.eye_icon_noti);
		}
		if (notifications.get(position).getType().equalsIgnoreCase("L")) {
			holder.aboutImage
					.setImageResource(R.drawable.like_icon_noti);
		}
		if (notifications.get(position).getType().equalsIgnoreCase("M")) {
			holder.aboutImage
					.setImageResource(R.drawable.chat_icon_noti);
		}
		// Both branches set a color, so a recycled row never keeps the previous row's background:
		// gray when is_read is N, white otherwise.
		if (notifications.get(position).getis_read().equalsIgnoreCase("N")) {
			holder.llmain.setBackgroundColor(Color
					.parseColor("#cac9c9"));
		}else{
			holder.llmain.setBackgroundColor(Color
					.parseColor("#FFFFFF"));
		}
		// The picture address is IMAGE_URL followed by senderId, a slash and senderImage.
		activity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL
				+ notifications.get(position).getsenderId() + "/"
				+ notifications.get(position).getsenderImage(),
				holder.itemImage);
		// A new listener is set on each bind. Because position is final, the tap reports the
		// notification this row was last bound to.
		holder.llmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.OnNotiClick(
						notifications.get(position).getsenderId(),
						notifications.get(position).getpropagandaId(),
						notifications.get(position).getType(),
						notifications.get(position).getsender_name(),
						notifications.get(position).getsenderImage());

			}
		});
		return convertView;
	}

	static class ViewHolder {

		TextView tv_about;
		LinearLayout llmain;
		int pos;

		TextView tv_abouttime;

		ImageView aboutImage;
		ImageView itemImage;
	}

}
