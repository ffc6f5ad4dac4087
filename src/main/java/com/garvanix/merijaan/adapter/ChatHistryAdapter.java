/*
 * Shows one conversation's messages as chat bubbles and lets the user mark messages for deletion.
 * getView picks the sent or the received layout for each row by comparing the message's sender id
 * with the current user's id. Each message is labelled with a relative time from getTimeAgo. A
 * long click toggles the message's isselect flag and adds or removes its id in selectedMessageIds.
 * The whole list then goes to the fragment's DeleteChat, so the fragment always receives the full
 * current selection. The flag lives on the Chat objects themselves, so a message's selection
 * survives row recycling.
 */
package com.garvanix.merijaan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.FragmentChatDetails;
import com.garvanix.merijaan.model.Chat;
import com.squareup.picasso.Picasso;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * Adapter for Chat History details
 */
public class ChatHistryAdapter extends BaseAdapter {
    /**
     * Millisecond units used by getTimeAgo; the times it receives are compared with
     * System.currentTimeMillis, so they must be epoch milliseconds.
     */
    public long MINUTE_MILLIS = 60000;
    public long HOUR_MILLIS = 3600000;
    public long DAY_MILLIS = 86400000;
    private BaseActivity activity;
    private ArrayList<Chat> chat = new ArrayList<>();
    private FragmentChatDetails fragmentChatDetails;
    private LayoutInflater l_Inflater;
    private int pos = -1;
    boolean selecteditem = false;
    /**
     * Ids of the messages currently marked by long click; it starts empty and is handed to the
     * fragment after every change.
     */
    private ArrayList<String> selectedMessageIds = new ArrayList<>();

    /**
     * The fragment is kept so received rows can read the other user's picture from its chatDetails
     * and so selection changes reach DeleteChat.
     */
    public ChatHistryAdapter(BaseActivity baseActivity, FragmentChatDetails chatDetails, int rowLayout, ArrayList<Chat> chatDetailsList) {
        this.l_Inflater = LayoutInflater.from(baseActivity);
        this.activity = baseActivity;
        this.chat = chatDetailsList;
        this.fragmentChatDetails = chatDetails;
        this.selectedMessageIds.clear();
    }

    public int getCount() {
        return this.chat.size();
    }

    public Object getItem(int position) {
        return this.chat.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = this.l_Inflater.inflate(R.layout.row_item_chathistry, null);
            holder = new ViewHolder();
            holder.tvchatReceived = (EmojiconTextView) convertView.findViewById(R.id.tvchatReceived);
            holder.tvchatSend = (EmojiconTextView) convertView.findViewById(R.id.tvchatSend);
            holder.llchatReceived = (RelativeLayout) convertView.findViewById(R.id.llchatReceived);
            holder.llchatSend = (RelativeLayout) convertView.findViewById(R.id.llchatSend);
            holder.ivOtherUserProfilePic = (ImageView) convertView.findViewById(R.id.ivOtherUserProfilePic);
            holder.ivMyProfilePic = (ImageView) convertView.findViewById(R.id.ivMyProfilePic);
            holder.tvchatSendTime = (TextView) convertView.findViewById(R.id.tvchatSendTime);
            holder.tvchatReceivedTime = (TextView) convertView.findViewById(R.id.tvchatReceivedTime);
            holder.tvchatreadStatus = (TextView) convertView.findViewById(R.id.tvchatreadStatus);
            holder.llmain = (LinearLayout) convertView.findViewById(R.id.llmain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sender ids are compared without regard to case; a match means the current user sent the
        // message, so only the send bubble is made visible.
        if (this.chat.get(position).getSenderId().equalsIgnoreCase(this.activity.app.getUserID())) {
            holder.llchatSend.setVisibility(View.VISIBLE);
            holder.llchatReceived.setVisibility(View.GONE);
            holder.tvchatSend.setText(this.chat.get(position).getMessage());
            // The stored time must be a numeric millisecond string, since Long.parseLong throws
            // NumberFormatException on anything else.
            holder.tvchatSendTime.setText(getTimeAgo(Long.parseLong(this.chat.get(position).getTime())));
            this.activity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL + this.activity.app.getUserID() + "/" + this.activity.app.getUserprofileImage(), holder.ivMyProfilePic);
            Picasso.with(this.activity).load(Constant.Url.IMAGE_URL + this.activity.app.getUserID() + "/" + this.activity.app.getUserprofileImage()).resize(60, 60).into(holder.ivMyProfilePic);
            // The read marker shows only when isRead is "1"; any other value hides it, which also
            // clears a marker left on a recycled row.
            if (this.chat.get(position).getIsRead().equalsIgnoreCase("1")) {
                holder.tvchatreadStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvchatreadStatus.setVisibility(View.GONE);
            }
        } else {
            holder.llchatSend.setVisibility(View.GONE);
            holder.llchatReceived.setVisibility(View.VISIBLE);
            holder.tvchatReceived.setText(this.chat.get(position).getMessage());
            // Every received message in this list shows the same picture: that of the user held in
            // the fragment's chatDetails.
            Picasso.with(this.activity).load(Constant.Url.IMAGE_URL + this.fragmentChatDetails.chatDetails.getUserId() + "/" + this.fragmentChatDetails.chatDetails.getUserImage()).resize(60, 60).into(holder.ivOtherUserProfilePic);
            holder.tvchatReceivedTime.setText(getTimeAgo(Long.parseLong(this.chat.get(position).getTime())));
        }
        // The recycled row shows this message's own selection.
        holder.llmain.setBackgroundResource(this.chat.get(position).isselect ? android.R.color.darker_gray : R.color.chatitem);
        // A long click toggles the message's selection for deletion
        holder.llmain.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Marking adds the id, greys the row and sets selecteditem; unmarking reverses
                // each of these steps. Both paths return false, so the long click is not consumed.
                if (!chat.get(position).isselect) {
                    chat.get(position).isselect = true;
                    selectedMessageIds.add(chat.get(position).getMessage_id());
                    fragmentChatDetails.DeleteChat(selectedMessageIds);
                    holder.llmain.setBackgroundResource(android.R.color.darker_gray);
                    selecteditem = true;
                    return false;
                } else {
                    chat.get(position).isselect = false;
                    holder.llmain.setBackgroundResource(R.color.chatitem);
                    selectedMessageIds.remove(chat.get(position).getMessage_id());
                    fragmentChatDetails.DeleteChat(selectedMessageIds);
                    selecteditem = false;
                }
                return false;
            }
        });
        return convertView;
    }

    /**
     * Turns an epoch-millisecond time into a phrase by testing the gap to now against rising
     * thresholds and returning the first that fits. A gap of 75 minutes is past 50 but under 90
     * minutes, giving "a hour ago". A gap of 50 hours is past 48, giving 50 / 24 = "2 days ago".
     */
    public String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        // Future times and zero or negative times yield null, which a TextView shows as an empty
        // label.
        if (time > now || time <= 0) {
            return null;
        }
        long diff = now - time;
        if (diff < this.MINUTE_MILLIS) {
            return "just now";
        }
        if (diff < 2 * this.MINUTE_MILLIS) {
            return "a minute ago";
        }
        // Between 2 and 50 minutes the count is truncated, so a gap of 2 minutes 59 seconds gives
        // "2 minutes ago".
        if (diff < 50 * this.MINUTE_MILLIS) {
            return (diff / this.MINUTE_MILLIS) + " minutes ago";
        }
        if (diff < 90 * this.MINUTE_MILLIS) {
            return "a hour ago";
        }
        // From 90 minutes up to 24 hours the hour count is truncated, so exactly 90 minutes gives
        // "1 hours ago".
        if (diff < 24 * this.HOUR_MILLIS) {
            return (diff / this.HOUR_MILLIS) + " hours ago";
        }
        if (diff < 48 * this.HOUR_MILLIS) {
            return "yesterday";
        }
        return (diff / this.DAY_MILLIS) + " days ago";
    }

    public class ViewHolder {
        public ImageView ivMyProfilePic;
        public ImageView ivOtherUserProfilePic;
        public RelativeLayout llchatReceived;
        public RelativeLayout llchatSend;
        public LinearLayout llmain;
        EmojiconTextView tvchatReceived;
        public TextView tvchatReceivedTime;
        EmojiconTextView tvchatSend;
        public TextView tvchatSendTime;
        public TextView tvchatreadStatus;

        public ViewHolder() {
        }
    }
}
