/*
 * Shows the signed-in user's header and a swipeable pager of suggested profiles, and keeps like
 * state and mutual-match pop-ups in step with the server. onCreateView fills the header, checks
 * the profile for missing fields, starts the list load and device registration, and schedules the
 * match poll. onHiddenChanged reloads the list each time the tab is shown again. Each network call
 * runs in an AsyncTask: doInBackground posts form fields with a shared header set, and
 * onPostExecute updates homeUserList, the pager adapter or a dialog on the UI thread. The public
 * handlers take a position in homeUserList and share the pos, matchposition and Itsmatch fields
 * with those tasks.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.CustomPagerAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.dialog.DlgNetworkError;
import com.garvanix.merijaan.events.EvtChatWindowChange;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabHomeFragmentTwo extends BaseFragment {

    /**
     * Set in onAttach. It supplies the app state, fonts, image loader, HTTP client and progress
     * bar used throughout, so every method here assumes the fragment is attached.
     */
    private BaseActivity baseActivity;

    private TextView tvUserName, tvlastLoginTime;

    private ImageView ivUserProfileTabProfilePic;

    private ViewPager homeviewpager;

    private CustomPagerAdapter customPagerAdapter;

    /**
     * error_msg holds the error text of the last like/unlike response; ts holds the like timestamp
     * in whole seconds since the epoch.
     */
    private String error_msg, ts;

    /**
     * Pager data. Index 0 is the first listed user, index 1 is the matching user when there is
     * one, then the rest of the list follows. It is cleared and rebuilt on every successful home
     * response.
     */
    private ArrayList<JSONObject> homeUserList;
    // The match poll, from onCreateView until onDestroyView
    private Timer timer;

    private ListView lvhomeList;

    JSONArray jsonArray;

    /**
     * Position of the row last liked or unliked. LikeUnlikeAsyncTask reads it when its response
     * arrives, so it holds the position from the latest onLike or onLikelyLike call.
     */
    private int pos;

    /**
     * Read by HomeAsyncTask.onPreExecute. It is true for the first load in onCreateView and false
     * for reloads from onHiddenChanged, so reloads refresh without the blocking progress bar.
     */
    public boolean showProgressBar;

    /**
     * Starts at 1 and drops to 0 the first time pay_status comes back as "0", so the subscription
     * screen opens at most once per fragment instance.
     */
    int flag = 1;
    /**
     * Index of the matching user's second copy in homeUserList. It stays 1 when there is no
     * matching user, which makes both writes in doLikeUnlike hit the same slot.
     */
    private int  matchposition=1;
    /**
     * True while a match dialog is open, so later poll results don't stack more dialogs. It is
     * cleared only when the user picks a dialog action while connected.
     */
    private boolean Itsmatch = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home_two, null, false);

        homeviewpager = (ViewPager) v.findViewById(R.id.homeviewpager);

        tvUserName = (TextView) v.findViewById(R.id.tvUserName);
        lvhomeList = (ListView) v.findViewById(R.id.lvhomeList);
        ivUserProfileTabProfilePic = (ImageView) v.findViewById(R.id.ivUserProfileTabProfilePic);
        tvlastLoginTime = (TextView) v.findViewById(R.id.tvlastLoginTime);

        tvUserName.setTypeface(baseActivity.getHelvaticaFont());
        tvlastLoginTime.setTypeface(baseActivity.getHelvaticaFont());

        tvUserName.setText(baseActivity.app.getUserName());
        tvlastLoginTime.setText(baseActivity.app.getLastLogin());
        // The picture URL is the image base URL, then the user id, a slash and the stored image
        // file name.
        baseActivity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL + baseActivity.app.getUserID() + "/" + baseActivity.app.getUserprofileImage(), ivUserProfileTabProfilePic);

        homeUserList = new ArrayList<JSONObject>();

        // Checks height, education, profession and bio in that order. The nested branches stop at
        // the first missing field, so at most one fill-details dialog opens. Height counts as
        // missing when it is "0.00" or "null"; the other fields count as missing when they are
        // "null" or empty.
        if (baseActivity.app.getHeight().equalsIgnoreCase("0.00")||baseActivity.app.getHeight().equalsIgnoreCase("null")) {
          ShowDialogFillDetails();
        }
        else {
        if (baseActivity.app.getEducation().equalsIgnoreCase("null")||baseActivity.app.getEducation().equalsIgnoreCase("")) {
             ShowDialogFillDetails();
        }
        else {
                if (baseActivity.app.getProfessions().equalsIgnoreCase("null") || baseActivity.app.getProfessions().equalsIgnoreCase(""))
                {
                    ShowDialogFillDetails();
                }
                else
                {
                    if(baseActivity.app.getbio().equalsIgnoreCase("null") || baseActivity.app.getbio().equalsIgnoreCase(""))
                    {
                        ShowDialogFillDetails();
                    }
                }
        }
        }



        // Offline, only the network error dialog is shown. The match poll below is scheduled
        // either way.
        if (baseActivity.getConnectivityStatus()) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", baseActivity.app.getUserID());
            params.put("gender", baseActivity.app.getGender());
            // The age range comes from the stored range bar minimum and maximum, sent as decimal
            // strings.
            params.put("age_from", String.valueOf(baseActivity.app.getrangebarMin()));
            params.put("age_to", String.valueOf(baseActivity.app.getrangebarMax()));
            showProgressBar = true;
            new HomeAsyncTask().execute(params);

            HashMap<String, String> paramsassociate = new HashMap<String, String>();
            paramsassociate.put("user_id", baseActivity.app.getUserID());
            paramsassociate.put("IDFV", baseActivity.app.getidfv());
            paramsassociate.put("device_token",baseActivity.app.getgcmid());
            paramsassociate.put("device_type","A");

            // The registration request is sent only when an IDFV is stored. Without one, the user
            // is asked to restart instead.
            if (baseActivity.app.getidfv() != null) {
                new AssociteAsyncTask().execute(paramsassociate);
            } else {
                Toast.makeText(getActivity(),"Please Restart Your Application",Toast.LENGTH_LONG).show();
            }


        } else {
            new DlgNetworkError(baseActivity).show();
        }


        {
            // Polls the server for mutual likes every ten seconds
            timer = new Timer();
            // Each tick runs on the Timer's own thread and starts a fresh matchAsyncTask that
            // carries only the user id.
            TimerTask matchPollTask = new TimerTask() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("user_id", baseActivity.app.getUserID());
                    new matchAsyncTask().execute(params);
                }
            };
            // A zero delay makes the first poll run at once. The timer is cancelled in
            // onDestroyView, and a new one is made when the view is created again.
            timer.schedule(matchPollTask, 0l, 10000);
        }

        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        baseActivity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL+baseActivity.app.getUserID()+"/"+baseActivity.app.getUserprofileImage(), ivUserProfileTabProfilePic);

        // The else below binds to the inner connectivity check, so the network error dialog
        // appears only when the tab becomes visible while offline.
        if (!hidden)
            if (baseActivity.getConnectivityStatus()) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", baseActivity.app.getUserID());
            params.put("gender", baseActivity.app.getGender());
            params.put("age_from", String.valueOf(baseActivity.app.getrangebarMin()));
            params.put("age_to", String.valueOf(baseActivity.app.getrangebarMax()));
                showProgressBar = false;
            new HomeAsyncTask().execute(params);


        } else {
            new DlgNetworkError(baseActivity).show();
        }



    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the poll so that no new match requests start after the view is gone.
        timer.cancel();
        super.onDestroyView();
    }

    /**
     * Opens a chat only for a mutual like: the row's "like" flag (set locally by doLikeUnlike and
     * LikeUnlikeAsyncTask) and its "ulike" flag must both be true. The user id, name and image of
     * that row go into the event posted on the default EventBus. A missing key throws
     * JSONException to the caller.
     */
    public void onChat(int pos) throws JSONException {

        String userid = homeUserList.get(pos).getString("user_id");
        String name = homeUserList.get(pos).getString("name");
        String image = homeUserList.get(pos).getString("user_image");
        Boolean ilike = homeUserList.get(pos).getBoolean("like");
        Boolean ulike = homeUserList.get(pos).getBoolean("ulike");

        if(ilike == true && ulike == true) {
            EventBus.getDefault().post(new EvtChatWindowChange(userid, name, image));
        }else
        {
            Toast.makeText(getActivity(), "You aren't Able to Chat", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the row's user id and its position (as a string) in the app state. It then opens the
     * profile screen with the whole current list, serialized as a JSON array string, under the
     * "value" extra.
     */
    public void onSuggetion(int pos) throws JSONException {
        String userid = homeUserList.get(pos).getString("user_id");
        baseActivity.app.setotheruserid(userid);
        baseActivity.app.setotheruseridPosition(String.valueOf(pos));
        Intent i = new Intent(getActivity(),OtherUserProfile.class);
        app.setOpenOtherUserProSearch("No");
        i.putExtra("value",new JSONArray(homeUserList).toString());
        getActivity().startActivity(i);
    }

    /**
     * Opens the other-user profile screen without list extras and records the row's user id in the
     * app state.
     */
    public void onLikely(int pos) throws JSONException {

        String userid = homeUserList.get(pos).getString("user_id");
        startActivity(new Intent(getActivity(),OtherUserProfile.class));
        baseActivity.app.setotheruserid(userid);
    }

    /**
     * Marks the row locally through doLikeUnlike before sending the request. The reply in
     * LikeUnlikeAsyncTask then sets the like value the server reports. Offline, the local change
     * stays and only a toast appears.
     */
    public void onLike(int pos, Boolean likeStatus) throws JSONException {
        this.pos = pos;
        doLikeUnlike(likeStatus);

        String userid = homeUserList.get(pos).getString("user_id");

        if(baseActivity.getConnectivityStatus())
        {
            Calendar c = Calendar.getInstance();
            // Integer division drops the milliseconds, for example 1234567890123 ms becomes
            // "1234567890".
            Long seconds = c.getTimeInMillis()/1000;
            ts = seconds.toString();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("liked_user_id", userid);
            params.put("user_id", baseActivity.app.getUserID());
            params.put("time_stamp", ts);

            new LikeUnlikeAsyncTask().execute(params);
        }
        else
        {
            Toast.makeText(getActivity(),"Please check network connection",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the same request and makes the same local update as onLike. The caller passes the list
     * position and the like value to show.
     */
    public void onLikelyLike(int pos, Boolean likeStatus) throws JSONException {
        this.pos = pos;
        doLikeUnlike(likeStatus);

        String userid = homeUserList.get(pos).getString("user_id");

        if(baseActivity.getConnectivityStatus())
        {
            Calendar c = Calendar.getInstance();
            Long seconds = c.getTimeInMillis()/1000;
            ts = seconds.toString();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("liked_user_id", userid);
            params.put("user_id", baseActivity.app.getUserID());
            params.put("time_stamp", ts);
            new LikeUnlikeAsyncTask().execute(params);
        }
        else
        {
            Toast.makeText(getActivity(),"Please check network connection",Toast.LENGTH_LONG).show();
        }
    }

    // The matching user is shown both at index 1 and at matchposition, so both entries are updated together
    public void doLikeUnlike(Boolean likeStatus) {
        // Each entry is replaced by a remove and an add at the same index, which keeps the list
        // size and order. The same JSONObject ends up in both slots. Example: with [A, M, B, C,
        // M], matchposition 4 and pos 4, "like" is set on M taken from index 1, and M is put back
        // at indexes 1 and 4.
        try {
            if (likeStatus) {
                JSONObject json = null;
                // With no matching user, matchposition is 1, so pos 1 takes this branch and both
                // writes go to slot 1.
                if (pos == 1 || pos == matchposition) {
                    json = homeUserList.get(1);
                    json.put("like", true);
                    homeUserList.remove(1);
                    homeUserList.add(1, json);
                    homeUserList.remove(matchposition);
                    homeUserList.add(matchposition, json);
                } else {
                    json = homeUserList.get(pos);
                    json.put("like", true);
                    homeUserList.remove(pos);
                    homeUserList.add(pos, json);
                }
                // Needs customPagerAdapter, which is created only when a home response has been
                // handled successfully.
                customPagerAdapter.notifyDataSetChanged();
            } else {
                JSONObject json = null;
                if (pos == 1 || pos == matchposition) {
                    json = homeUserList.get(1);
                    json.put("like", false);
                    homeUserList.remove(1);
                    homeUserList.add(1, json);
                    homeUserList.remove(matchposition);
                    homeUserList.add(matchposition, json);
                } else {
                    json = homeUserList.get(pos);
                    json.put("like", false);
                    homeUserList.remove(pos);
                    homeUserList.add(pos, json);
                }
                customPagerAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a full-screen match dialog with both pictures and the other user's name. id is the
     * match record's id; either button sends it to the match-update endpoint and then closes the
     * dialog.
     */
    public void ShowItsmatch(final String id, final String userId, final String username, final String image) {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_match);

        Button btskip = (Button) dialog.findViewById(R.id.btskip);

        TextView tvfooter = (TextView) dialog.findViewById(R.id.tvfooter);
        LinearLayout llsendMessage = (LinearLayout) dialog.findViewById(R.id.llsendMessage);

        final ImageView ivotherpic = (ImageView) dialog.findViewById(R.id.ivotherpic);
        final ImageView ivUserpic = (ImageView) dialog.findViewById(R.id.ivUserpic);


        final Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");

        tvfooter.setTypeface(typface1);
        tvfooter.setText("You and "+ username + " have liked each other");


        // Image loading is posted through runOnUiThread. When the caller is already on the UI
        // thread, it runs at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL + userId + "/" + image, ivotherpic);
                baseActivity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL + baseActivity.app.getUserID() + "/" + baseActivity.app.getUserprofileImage(), ivUserpic);
                System.out.println("Immmmmmmmm     "+Constant.Url.IMAGE_URL + userId + "/" + image);
            }
        });

        System.out.println(Constant.Url.IMAGE_URL + userId + "/" + image);
        System.out.println(Constant.Url.IMAGE_URL + baseActivity.app.getUserID() + "/" + baseActivity.app.getUserprofileImage());


        llsendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat event is posted before the connectivity check, so the chat opens even
                // when the match update cannot be sent.
                EventBus.getDefault().post(new EvtChatWindowChange(userId, username, image));

                // Clearing Itsmatch lets a later poll show another match. Offline, the flag stays
                // true, so later polls open no dialog.
                if (baseActivity.getConnectivityStatus()) {

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    new UpadetematchAsyncTask().execute(params);

                    Itsmatch = false;

                } else {
                    Toast.makeText(getActivity(), "Please check network connection", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });


        btskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   if (baseActivity.getConnectivityStatus()) {

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    new UpadetematchAsyncTask().execute(params);

                       Itsmatch = false;

                } else {
                    Toast.makeText(getActivity(), "Please check network connection", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Posts a match id to the match-update endpoint. The response is only logged.
     */
    private class UpadetematchAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {

            String response = null;
            String url = Constant.Url.ITSMATCHUPADTE;
            try {
                System.out.println("abc@@@@" + params[0].toString());

                // Every task in this class sends the same three headers: app version, app build
                // and the API key taken from the app state.
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                // Any exception is printed and leaves response null.
                response = baseActivity.app.getOKHttpClient().post(url, header, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            baseActivity.dismissProgressBar();
            System.out.println("abc@@@@!!" + result);
        }
    }

    /**
     * Registers this device for the user with the IDFV, the push token and device type "A". The
     * response is only logged.
     */
    private class AssociteAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {

            String response = null;
            String url =Constant.Url.ASSOCITE_DEVICE;

            try {
                System.out.println("abc@@@@" + params[0].toString());
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                response = baseActivity.app.getOKHttpClient().post(url, header, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("abc"+e);
            }
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            System.out.println("abc" + result);
            baseActivity.dismissProgressBar();

        }
    }


    /**
     * Asks the server for this user's pending mutual matches. onPostExecute turns a non-empty
     * answer into at most one match dialog.
     */
    private class matchAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {

            String response = null;
            String url = Constant.Url.ITSMATCH;
            try {
                System.out.println("Match ID abc@@@@!!!!!!!!" + params[0].toString());

                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                response = baseActivity.app.getOKHttpClient().post(url, header, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            System.out.println("Its match abc@@@@!!!!!!!!@" + result);


            String id=null,userId =null, username=null, image=null;

            try {
                // A null response is replaced before parsing. The catch below swallows any parse
                // or field error, so a failed poll changes nothing.
                JSONObject jStatus = new JSONObject(result == null ? "" : result);
                System.out.println("@@@@@@@@ " + jStatus.toString());
                Boolean status = jStatus.getBoolean("status");
                if (status) {
                    JSONArray jUser = jStatus.getJSONArray("response");

                    if (jUser.length() != 0) {
                        // Each pass overwrites the four values, so only the last entry is used.
                        // With two matches in one response, only the second one gets a dialog.
                        for (int j = 0; j < jUser.length(); j++) {
                            JSONObject itsmatch = jUser.getJSONObject(j);
                           id = itsmatch.getString("id");
                           userId = itsmatch.getString("user_id");
                           username = itsmatch.getString("name");
                            image = itsmatch.getString("user_image");
                        }

                        // The flag is set right after the dialog opens and is cleared by the
                        // dialog's buttons, so only one match dialog is open at a time.
                        if (Itsmatch == false) {
                            ShowItsmatch(id,userId, username, image);
                            Itsmatch = true;
                        }
                    }

                }
            } catch (Exception e) {
            }


        }
    }


    /**
     * Sends a like toggle and applies the server's resulting like state to the row at pos. When
     * the server returns status false, it shows the error and then opens the subscription screen.
     */
    private class LikeUnlikeAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String response = null;
            String url = Constant.Url.LIKE_UNLIKE;
            System.out.println("LikeUnlike Params: "+params[0].toString());
            try {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                response = baseActivity.app.getOKHttpClient().post(url,header, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("LikeUnlike Response: "+result);

            try {
                JSONObject jStatus = new JSONObject(result == null ? "" : result);

                System.out.println("@@@@@@@@ " + jStatus.toString());

                Boolean status = jStatus.getBoolean("status");
                // The error field is read before the status branch. If it is missing, getString
                // throws and both branches are skipped.
                error_msg = jStatus.getString("error");
                if (status) {
                  JSONObject jUser = jStatus.getJSONObject("response");
                   // On success, the server's error field text is shown as a toast.
                   Toast.makeText(getActivity(),error_msg,Toast.LENGTH_LONG).show();

                    // The server's like value overrides the local change doLikeUnlike already
                    // made, using the same index-1 and matchposition rules.
                    Boolean likeStatus = jUser.getBoolean("like");
                    if (likeStatus) {
                        JSONObject json = null;
                        if (pos == 1 || pos == matchposition) {
                            json = homeUserList.get(1);
                            json.put("like", true);
                            homeUserList.remove(1);
                            homeUserList.add(1, json);
                            homeUserList.remove(matchposition);
                            homeUserList.add(matchposition, json);
                        } else {
                            json = homeUserList.get(pos);
                            json.put("like", true);
                            homeUserList.remove(pos);
                            homeUserList.add(pos, json);
                        }
                        customPagerAdapter.notifyDataSetChanged();
                    } else {
                        JSONObject json = null;
                        if (pos == 1 || pos == matchposition) {
                            json = homeUserList.get(1);
                            json.put("like", false);
                            homeUserList.remove(1);
                            homeUserList.add(1, json);
                            homeUserList.remove(matchposition);
                            homeUserList.add(matchposition, json);
                        } else {
                            json = homeUserList.get(pos);
                            json.put("like", false);
                            homeUserList.remove(pos);
                            homeUserList.add(pos, json);
                        }
                        customPagerAdapter.notifyDataSetChanged();
                    }




                }
                else
                {
                    // A false status shows the error text in a dialog; its Ok button closes the
                    // dialog and opens the subscription screen.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Sorry")
                            .setMessage(error_msg)
                            .setNeutralButton("Ok",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    startActivity(new Intent(getActivity(),ShowSubcription.class));
                                }
                            }).show();

                 }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Fetches the suggestion list for the user id, gender and age range. It rebuilds homeUserList
     * with the matching user inserted and sets a new pager adapter.
     */
    private class HomeAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           // Only the first load from onCreateView shows the blocking bar.
           if (showProgressBar) {
            baseActivity.showProgressBar();
           }
        }
        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String response = null;
            String url = Constant.Url.HOMELISTAPI;
            System.out.println("#### HomeApi Request: "+params[0].toString());
            try {



                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());


                response = baseActivity.app.getOKHttpClient().post(url,header, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is dismissed whatever the outcome, including a failed parse.
            baseActivity.dismissProgressBar();
            System.out.println("####HomeResponse" + result);
            try {
                JSONObject jStatus = new JSONObject(result == null ? "" : result);
                Boolean status = jStatus.getBoolean("status");
                if (status) {
                    // The error text is stored in the app state even when the status is true.
                    String error = jStatus.getString("error");
                    baseActivity.app.setErrorMsg(error);

                    if (status) {
                        JSONObject jUser = jStatus.getJSONObject("response");
                        System.out.println("####jUser"+jStatus.getJSONObject("response"));
                        // The list is cleared before the pay_status check, so an unpaid response
                        // ends with an empty pager.
                        homeUserList.clear();

                        if (jUser != null) {

                            String result1 = jUser.getString("pay_status");
                            System.out.println("result1@@@@@@@!!!!!"+result1);
                            // When pay_status is "0", no users are added, and the subscription
                            // screen opens once, guarded by flag.
                            if (result1.equalsIgnoreCase("0")) {
                                if (flag == 1) {
                                    flag = 0;
                                    startActivity(new Intent(getActivity(), ShowSubcription.class));
                                }

                            } else {
                                // Example: user_list [A, B, C, M] with matching_user M gives
                                // homeUserList [A, M, B, C, M]. The loop finds M at i = 3 and sets
                                // matchposition to 4, the index of its second copy.
                                JSONArray userlistArr = jUser.getJSONArray("user_list");
                                String matching_user_id = null;
                                // Reset on each load so an earlier match position does not carry
                                // over when this response has no matching user.
                                matchposition = 1;
                                // An empty user_list throws here, and the catch then skips the
                                // adapter setup.
                                homeUserList.add(userlistArr.getJSONObject(0));
                                if (!jUser.isNull("matching_user")) {
                                    homeUserList.add(jUser.getJSONObject("matching_user"));
                                    matching_user_id = jUser.getJSONObject("matching_user").getString("user_id");
                                }
                                for (int i = 1; i < userlistArr.length(); i++) {
                                    homeUserList.add(userlistArr.getJSONObject(i));
                                    // equalsIgnoreCase(null) returns false, so without a matching
                                    // user no index matches and matchposition stays 1.
                                    if (userlistArr.getJSONObject(i).getString("user_id").equalsIgnoreCase(matching_user_id)) {
                                        matchposition = i + 1;
                                    }
                                }
                                jsonArray = userlistArr;
                            }
                        }

                        // A new adapter is made on each load. It receives this fragment, the row
                        // layout and the same homeUserList instance, so later in-place edits
                        // appear after notifyDataSetChanged.
                        customPagerAdapter = new CustomPagerAdapter(baseActivity, getActivity(), TabHomeFragmentTwo.this, R.layout.row_item_home, homeUserList);
                        homeviewpager.setAdapter(customPagerAdapter);


                    } else {
                        Toast.makeText(getActivity(), baseActivity.app.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // For one specific error code, the server's error text is shown in a dialog
                    // that cannot be cancelled. Other failures produce no message.
                    if (jStatus.getString("error_code").equalsIgnoreCase("1013")) {

                        new AlertDialog.Builder(getActivity())
                                .setTitle("Error")
                                .setMessage(jStatus.getString("error"))
                                .setCancelable(false)
                                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // An ACTION_MAIN intent in CATEGORY_HOME opens the device
                                        // home screen, started as a new task.
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a full-screen, transparent-backed dialog saying the profile is incomplete. Its only
     * action closes it. onCreateView shows it again each time a checked field is still missing.
     */
    public void ShowDialogFillDetails() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_fill_details);
        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
        // The font is loaded from assets again each time the dialog is built.
        final Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");
        tvYes.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);
        tvTitle1.setText("Oops - Some information is missing from your profile. Please ensure to fill in all your details to get rid of this pop-up");

        llYesLebel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
