/*
 * Feeds a ListView with one row per chat conversation from the ChatHead list given to the
 * constructor. That list is used directly, so getCount and getView see any change the caller makes
 * to it. getView reuses rows through a ViewHolder stored as the view's tag. It then fills in the
 * first word of the contact's name, the latest message read from the activity's local database,
 * and a 60 by 60 profile picture. Tapping a row hands that conversation's user id, name, image and
 * message to the OnChatFragmentListListener passed to the constructor.
 */
package com.garvanix.merijaan.adapter;

import android.graphics.Typeface;
import android.util.Base64;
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
import com.garvanix.merijaan.fragment.TabChatFragmentList;
import com.garvanix.merijaan.model.ChatHead;
import com.squareup.picasso.Picasso;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Adapter for Chat fragment list
 */
public class ChatFragmentListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so the empty list is only a starting
     * value.
     */
    private ArrayList<ChatHead> chatHead = new ArrayList<>();
    private LayoutInflater l_Inflater;
    private BaseActivity activity;
    private OnChatFragmentListListener listener;
    /**
     * Scratch array reused by every getView call; it holds the current row's name split on spaces.
     */
    private String[] name;

    /**
     * Only the listener, the activity and the list are kept; the activity supplies the inflater,
     * the font asset, the database and the current user id.
     */
    public ChatFragmentListAdapter(TabChatFragmentList tabChatFragment, OnChatFragmentListListener onChatFragmentListListener, BaseActivity baseActivity, int rowLayout, ArrayList<ChatHead> chatList) {
        this.l_Inflater = LayoutInflater.from(baseActivity);
        this.activity = baseActivity;
        this.chatHead = chatList;
        this.listener = onChatFragmentListListener;
    }

    public int getCount() {
        return this.chatHead.size();
    }

    public Object getItem(int position) {
        return this.chatHead.get(position);
    }

    /**
     * Row ids are just positions, so an id names a different conversation once the list changes
     * order.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, its views looked up and the font loaded only when no recycled row is
        // offered; a recycled row brings its holder back through its tag.
        if (convertView == null) {
            convertView = this.l_Inflater.inflate(R.layout.row_item_chatlist, null);
            holder = new ViewHolder();
            holder.tv_nameage = (TextView) convertView.findViewById(R.id.tv_nameage);
            holder.tv_shotmessage = (EmojiconTextView) convertView.findViewById(R.id.tv_shotmessage);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.llmain = (LinearLayout) convertView.findViewById(R.id.llmain);
            Typeface Font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Helvetica_Condensed_Light.otf");
            holder.tv_nameage.setTypeface(Font);
            holder.tv_shotmessage.setTypeface(Font);
            holder.tv_time.setTypeface(Font);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first space-separated word of the name is shown; a name without spaces is shown
        // whole.
        this.name = this.chatHead.get(position).getName().split(" ");
        holder.tv_nameage.setText(this.name[0]);
        String messagerow = this.chatHead.get(position).getMsg();
        byte[] data1 = Base64.decode(messagerow, Base64.DEFAULT);
        try {
            new String(data1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The row shows the last stored message of this conversation
        holder.tv_shotmessage.setText(this.activity.db.lastItem(this.chatHead.get(position).getUser_id(), this.activity.app.getUserID()));
        // The picture URL is the image base URL, then the user id, a slash and the image file
        // name; Picasso scales it to 60 by 60 before setting it.
        Picasso.with(this.activity).load(Constant.Url.IMAGE_URL + this.chatHead.get(position).getUser_id() + "/" + this.chatHead.get(position).getUser_image()).resize(60, 60).into(holder.itemImage);
        System.out.println("result1" + this.chatHead.get(position).getMsg());
        // The listener is set again on every bind, so a recycled row reports the position it now
        // shows, not the one it was built for.
        holder.llmain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChatHead item = ChatFragmentListAdapter.this.chatHead.get(position);
                ChatFragmentListAdapter.this.listener.OnChatFragmentClick(item.getUser_id(), item.getName(), item.getUser_image(), item.getMsg());
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView itemImage;
        LinearLayout llmain;
        TextView tv_nameage;
        EmojiconTextView tv_shotmessage;
        TextView tv_time;

        ViewHolder() {
        }
    }

    public interface OnChatFragmentListListener {
        void OnChatFragmentClick(String userId, String name, String userImage, String message);
    }
}
