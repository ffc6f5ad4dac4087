/*
 * Shows the user's notifications, which live in MainActivity's list returned by getNotifications,
 * and refreshes that list from the server. GetNotificationTask posts receiver_id with start and
 * limit, clears and refills the shared list, and then rebuilds the adapter through
 * updateNotifictaion. Fetches start when the view is created, when the tab is shown again, and on
 * pause. onResume rebinds an adapter to whatever the list holds at that moment. Tapping a row
 * opens a profile or posts EvtChatWindowChange for a message, and then sends a mark-read request
 * for that notification.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.NotificationFragmentListAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.events.EvtChatWindowChange;
import com.garvanix.merijaan.model.pNotification;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabNotificationFragment extends BaseFragment implements NotificationFragmentListAdapter.OnNotiClickListener{

    private MainActivity activity;
    private BaseActivity baseActivity;
    private ListView lvNotification;
    private BaseAdapter mListAdapter;

    /**
     * Built once in onCreateView and reused by the later refreshes in onHiddenChanged and onPause,
     * so every fetch asks for the same page.
     */
    HashMap<String, String> params;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a MainActivity, or this cast throws ClassCastException. Both fields
        // refer to the same activity object.
        this.activity = (MainActivity) activity;
        baseActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared on detach. GetNotificationTask checks it, so a reply arriving afterwards is not
        // parsed into a list that no longer has a host.
        activity = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notificationtab, container, false);

        TextView tv_header = (TextView) v.findViewById(R.id.tv_header);

        // The font is loaded from assets each time the view is created.
        Typeface typface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OSWALD-LIGHT.otf");
        tv_header.setTypeface(typface);

        lvNotification = (ListView) v.findViewById(R.id.listV_main);

        params = new HashMap<String, String>();
        params.put("receiver_id", baseActivity.app.getUserID());
        // Sent as strings. The request starts at offset 0 with a limit of 30, so at most that
        // first page is asked for.
        params.put("start", "0");
        params.put("limit", "30");
        if (baseActivity.getConnectivityStatus()) {

            new GetNotificationTask().execute(params);
        } else {
            Toast.makeText(getActivity(), "Please Check your network connection", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (baseActivity.getConnectivityStatus()) {
                         new GetNotificationTask().execute(params);
            } else {
                Toast.makeText(getActivity(), "Please Check your network connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onPause() {
        super.onPause();
        if (baseActivity.getConnectivityStatus()) {
                     new GetNotificationTask().execute(params);
        } else {
            Toast.makeText(getActivity(), "Please Check your network connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter wraps MainActivity's own list, so it sees the clear and refill that
        // GetNotificationTask performs on that same object.
        mListAdapter = new NotificationFragmentListAdapter(TabNotificationFragment.this, this, (BaseActivity) getActivity(), R.layout.row_item_fav, activity.getNotifications());
        lvNotification.setAdapter(mListAdapter);
    }

    public void updateNotifictaion() {
        // Before onCreateView there is no ListView, so the call does nothing. Otherwise the
        // adapter swap is queued on the view's message queue.
        if (lvNotification != null) {
            lvNotification.post(new Runnable() {
                @Override
                public void run() {
                    mListAdapter = new NotificationFragmentListAdapter(TabNotificationFragment.this, TabNotificationFragment.this, (BaseActivity) getActivity(), R.layout.row_item_fav, activity.getNotifications());
                    lvNotification.setAdapter(mListAdapter);
                }
            });
        }
    }

    @Override
    public void OnNotiClick(String userid, String propagandaId, String Type, String name, String image) {
        // "L" and "V" both open OtherUserProfile and record the sender id and the "Notification"
        // source on the app object. "M" posts EvtChatWindowChange with the sender's id, name and
        // image. Any other type only gets the mark-read request below.
        if (Type.equalsIgnoreCase("L")) {
            startActivity(new Intent(getActivity(), OtherUserProfile.class));
            baseActivity.app.setotheruserid(userid);
            baseActivity.app.setOpenOtherUserProSearch("Notification");
        } else if (Type.equalsIgnoreCase("V")) {
            startActivity(new Intent(getActivity(), OtherUserProfile.class));
            baseActivity.app.setotheruserid(userid);
            baseActivity.app.setOpenOtherUserProSearch("Notification");
        } else if (Type.equalsIgnoreCase("M")){
            EventBus.getDefault().post(new EvtChatWindowChange(userid, name, image));
        }

        // The mark-read request goes out for every tapped notification whatever its type, keyed by
        // its propaganda_id.
        if (baseActivity.getConnectivityStatus()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("propaganda_id", propagandaId);
            new ReadUnreadAsyncTask().execute(params);
        } else {
            Toast.makeText(getActivity(), "Please Check your network connection", Toast.LENGTH_LONG).show();
        }
    }

    private class ReadUnreadAsyncTask extends AsyncTask<HashMap<String, String>, Void, String>
    {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String result = null;
            try {
                System.out.println("abc@@@@" + params[0].toString());

                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version","3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                result = baseActivity.app.getOKHttpClient().post(Constant.Url.MARK_NOTIFICATION, header,  params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The reply is not examined. Only the progress bar is dismissed, and this task never
            // showed it.
            baseActivity.dismissProgressBar();
        }
    }

    private class GetNotificationTask extends AsyncTask<HashMap<String, String>, Void, String>
    {
        /**
         * Each fetch shows the progress bar, and onPostExecute dismisses it on every path.
         */
        protected void onPreExecute() {
            baseActivity.showProgressBar();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String result = null;

            System.out.println("abc@@@@!!"+params[0].toString());

            try {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                result=baseActivity.app.getOKHttpClient().post(Constant.Url.GETNOTIFICATION,header, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("result1!!!!!!!@@!!!"+result);

            // request failed, or the fragment has left MainActivity: nothing to parse
            if (result == null || activity == null) {
                baseActivity.dismissProgressBar();
                return;
            }

            try {
                JSONObject jStatus =new JSONObject(result);
                // A false status shows "try again" and leaves the shared list as it was.
                Boolean status = jStatus.getBoolean("status");

                if (status) {
                    // The shared list is cleared before parsing. If a later element lacks one of
                    // the nine keys, JSONException leaves the list partly filled and
                    // updateNotifictaion is skipped. Views already bound to that list are not
                    // refreshed either.
                    activity.getNotifications().clear();
                    JSONArray Jarray = jStatus.getJSONArray("response");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject Jobj = Jarray.getJSONObject(i);
                        // Nine string fields are passed in this fixed order to pNotification, so
                        // the order here must match its constructor.
                        activity.getNotifications().add(new pNotification(Jobj.getString("propaganda_id"), Jobj.getString("sender_id"), Jobj.getString("sender_image"), Jobj.getString("type"), Jobj.getString("propaganda"), Jobj.getString("ago"), Jobj.getString("receiver_id"), Jobj.getString("is_read"), Jobj.getString("name")));
                    }
                   // Rebinds a new adapter so the ListView shows the refilled list.
                   updateNotifictaion();
                } else {
                    Toast.makeText(getActivity(), "try again", Toast.LENGTH_LONG).show();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
            baseActivity.dismissProgressBar();

        }

    }

}
