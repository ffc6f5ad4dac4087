/*
 * Lists the user's connections, one row per ConnectList entry, each showing a first name with an
 * age, a location line and a profile picture. getView reuses rows through a tagged ViewHolder. The
 * age comes from getAge, fed with the year, month and day split out of the stored birth date. The
 * location is built from whichever of city, state and country are not the text "null". Tapping a
 * row passes that connection's user id to the OnConnectionListClickListener. stringToDateTime is a
 * standalone static helper that converts date text between two formats and reads no adapter state.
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
import com.garvanix.merijaan.fragment.FragmentConnectionsTab;
import com.garvanix.merijaan.model.ConnectList;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapter for Connections fragment tab
 */
public class ConnectionFragmentListAdapter extends BaseAdapter {
    private ArrayList<ConnectList> connectList = new ArrayList<>();
    private LayoutInflater l_Inflater;
    private BaseActivity activity;
    private OnConnectionListClickListener listener;
    /**
     * Scratch arrays reused by each getView call for the split name and birth date of the row
     * being bound.
     */
    private String[] nameSplite;
    private String[] dobSplite;

    /**
     * Only the listener, the activity and the list are kept; the activity supplies the inflater
     * and the font asset.
     */
    public ConnectionFragmentListAdapter(FragmentConnectionsTab fragmentConnectionsTab, OnConnectionListClickListener onConnectionListClickListener, BaseActivity baseActivity, int rowLayout, ArrayList<ConnectList> connectLists) {
        this.l_Inflater = LayoutInflater.from(baseActivity);
        this.activity = baseActivity;
        this.connectList = connectLists;
        this.listener = onConnectionListClickListener;
    }

    public int getCount() {
        return this.connectList.size();
    }

    public Object getItem(int position) {
        return this.connectList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.l_Inflater.inflate(R.layout.row_item_fav, null);
            holder = new ViewHolder();
            holder.tv_nameage = (TextView) convertView.findViewById(R.id.tv_nameage);
            holder.tv_Location = (TextView) convertView.findViewById(R.id.tv_shotmessage);
            holder.ivUserpic = (ImageView) convertView.findViewById(R.id.ivUserProfileTabProfilePic);
            holder.llmain = (LinearLayout) convertView.findViewById(R.id.llmain);
            Typeface Font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Helvetica_Condensed_Light.otf");
            holder.tv_nameage.setTypeface(Font);
            holder.tv_Location.setTypeface(Font);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String dateofbirth = this.connectList.get(position).getUser_dob();
        // A user id stored as the text "null" marks a removed account: the row shows "Deleted" and
        // the birth date is not read.
        if (this.connectList.get(position).getUser_id().equalsIgnoreCase("null")) {
            holder.tv_nameage.setText("Deleted");
        } else {
            // The birth date must be "year-month-day" with numeric parts: index 0 is the year, 1
            // the month and 2 the day.
            this.dobSplite = dateofbirth.split("-");
            // A month of 0 means no usable birth date, so no age is shown
            if (Integer.parseInt(this.dobSplite[1].toString()) == 0) {
                this.nameSplite = this.connectList.get(position).getUser_name().split(" ");
                holder.tv_nameage.setText(this.nameSplite[0].toString());
            } else {
                this.nameSplite = this.connectList.get(position).getUser_name().split(" ");
                holder.tv_nameage.setText(this.nameSplite[0].toString() + ", " + getAge(Integer.parseInt(this.dobSplite[0].toString()), Integer.parseInt(this.dobSplite[1].toString()), Integer.parseInt(this.dobSplite[2].toString())));
            }
        }
        // Missing location fields hold the text "null". A known city shows city, state and country
        // joined by commas; without a city, a known state shows "state,country"; with neither, the
        // row shows the country alone or an empty line.
        if (this.connectList.get(position).getUser_city().equalsIgnoreCase("null")) {
            if (this.connectList.get(position).getUser_State().equalsIgnoreCase("null")) {
                if (this.connectList.get(position).getUser_country().equalsIgnoreCase("null")) {
                    holder.tv_Location.setText("");
                } else {
                    holder.tv_Location.setText(this.connectList.get(position).getUser_country());
                }
            } else {
                holder.tv_Location.setText(this.connectList.get(position).getUser_State().concat(",").concat(this.connectList.get(position).getUser_country()));
            }
        } else {
            holder.tv_Location.setText(this.connectList.get(position).getUser_city().concat(",").concat(this.connectList.get(position).getUser_State()).concat(",").concat(this.connectList.get(position).getUser_country()));
        }
        System.out.println("fav" + this.connectList.get(position).getUser_name());
        // Same URL scheme as the chat rows: the image base URL, the user id, a slash and the file
        // name, scaled to 60 by 60.
        Picasso.with(this.activity).load(Constant.Url.IMAGE_URL + this.connectList.get(position).getUser_id() + "/" + this.connectList.get(position).getUser_image()).resize(60, 60).into(holder.ivUserpic);
        // Rebound on every call, so a recycled row reports the user id at its current position.
        holder.llmain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConnectionFragmentListAdapter.this.listener.OnConnectionListClick(ConnectionFragmentListAdapter.this.connectList.get(position).getUser_id());
            }
        });
        return convertView;
    }

    /**
     * Counts whole years from the birth date to today: the year difference, minus one when today's
     * day of the year comes before the birthday's. For example, a year difference of 30 with the
     * birthday still ahead this year gives 29.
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
        System.out.println("userage!!" + userage);
        return userage;
    }

    /**
     * Parses text laid out as year, abbreviated month name, day, time and zone, then rewrites it
     * as "yyyy-MM-dd HH:mm:ss" in the default time zone. Text that does not parse is returned
     * unchanged.
     */
    public static String stringToDateTime(String iso8601string) {
        Date date;
        String s = iso8601string;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy MMM d HH:mm:ss z");
            date = null;
            try {
                date = format.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A failed parse leaves date null, so the original text goes back to the caller.
            if (date == null) {
                return s;
            }
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format1.format(date);
        } catch (android.net.ParseException e2) {
            return s;
        }
    }

    static class ViewHolder {
        ImageView ivUserpic;
        LinearLayout llmain;
        TextView tv_Location;
        TextView tv_nameage;

        ViewHolder() {
        }
    }

    public interface OnConnectionListClickListener {
        void OnConnectionListClick(String userId);
    }
}
