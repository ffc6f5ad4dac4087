/*
 * Shows the signed-in user's connections in a list. When the view is created, and again each time
 * the fragment is shown after being hidden, the user id is posted to Constant.Url.FEVUSER on a
 * background task. The JSON reply is turned into ConnectList items and bound to the ListView
 * through a new ConnectionFragmentListAdapter. baseActivity is set in onAttach and must exist
 * before onCreateView runs, because it supplies the user id, the connectivity check, the progress
 * bar and the HTTP client. A tapped row comes back through OnConnectionListClick, which opens
 * OtherUserProfile and stores the chosen id on the shared app object.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.ConnectionFragmentListAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.model.ConnectList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentConnectionsTab extends BaseFragment implements ConnectionFragmentListAdapter.OnConnectionListClickListener {

    /**
     * Host activity cast in onAttach. A host that is not a BaseActivity fails there with a
     * ClassCastException.
     */
    private BaseActivity baseActivity;



    /**
     * Backing list shared with the adapter. onCreateView creates it, and each successful fetch
     * clears and refills it in place.
     */
    ArrayList<ConnectList> connectList;
    private ListView list;
    private ConnectionFragmentListAdapter connectionFragmentListAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_conn, container, false);

        // A fresh list for every new view. onPostExecute clears it before adding, so repeated
        // fetches never stack duplicate rows.
        connectList   = new ArrayList<ConnectList>();


        list = (ListView)rootView.findViewById(R.id.listV_main);


        HashMap<String, String> params = new HashMap<String, String>();

        // The request body carries only the user id.
        params.put("user_id",baseActivity.app.getUserID());

        // When offline, no request is made; the dialog is shown and the list stays empty.
        if (baseActivity.getConnectivityStatus()) {

            new GetUserFevList().execute(params);


        } else {

            ShowDialog();
        }


        return rootView;



    }

    /**
     * Runs when a fragment transaction shows or hides this tab. Only the change to visible (hidden
     * == false) triggers a refetch, so the list catches up with changes made while it was hidden.
     * Hiding does nothing.
     */
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);

        if(!hidden){

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("user_id",baseActivity.app.getUserID());

            if (baseActivity.getConnectivityStatus()) {

                new GetUserFevList().execute(params);


            } else {

                ShowDialog();
            }

        }


    }

    /**
     * Full-screen, title-less dialog with a transparent window background, so only the layout
     * itself is drawn. Its single confirm area closes it.
     */
    public void ShowDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_networkstatus);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);



        // The typeface is loaded from assets on every call and applied to the three text views.
        Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");


        tvYes.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);


        llYesLebel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and bracket the progress bar; only the
     * HTTP post runs in doInBackground.
     */
    private class GetUserFevList extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected void onPreExecute() {

            baseActivity.showProgressBar();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {


            System.out.println("abc@@@@!!!" + params[0].toString());

            // Stays null if the post throws, which onPostExecute treats as nothing to show.
            String res = null;
            try {

                // Sends fixed app version and build values along with the API key held by the app
                // object.
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                res = baseActivity.app.getOKHttpClient().post(Constant.Url.FEVUSER, header,params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final String result) {
            baseActivity.dismissProgressBar();

            System.out.println("result@@@@!!!" + result);

            System.out.println("result@@@@!$$$!!" + result);

            // A failed request (null) is dropped without any message, and whatever the list showed
            // before stays on screen.
            if (result != null) {

                try {



                    JSONObject jStatus = new JSONObject(result);


                    // If "status" is missing or not a boolean, getBoolean throws a JSONException,
                    // which the catch below swallows, leaving the list as it was.
                    Boolean status=  jStatus.getBoolean("status");

                    if(status){

                        JSONArray fevUsersArray = jStatus.getJSONArray("response");

                        // If any element lacks one of the keys read below, getString throws
                        // partway through the loop. Control jumps to the catch before the adapter
                        // is replaced, and connectList holds only the rows parsed so far.
                        connectList.clear();

                        for (int i = 0; i < fevUsersArray.length(); i++) {

                            JSONObject JfevUsers = fevUsersArray.getJSONObject(i);

                            String user_id = JfevUsers.getString("user_id");
                            String user_image = JfevUsers.getString("user_image");
                            String user_dob = JfevUsers.getString("dob");
                            String user_name = JfevUsers.getString("name");
                            String user_gender = JfevUsers.getString("gender");
                            String user_city = JfevUsers.getString("city");
                            String user_State = JfevUsers.getString("state");
                            String user_country = JfevUsers.getString("country");

                            // Constructor order is id, image, dob, name, city, state, country.
                            connectList.add(new ConnectList(user_id, user_image, user_dob,user_name,user_city,user_State,user_country));

                        }

                        // The fragment is passed in two parameter positions. Because it implements
                        // OnConnectionListClickListener, this is how row taps reach
                        // OnConnectionListClick.
                        connectionFragmentListAdapter = new ConnectionFragmentListAdapter(FragmentConnectionsTab.this,
                                FragmentConnectionsTab.this,
                                                                baseActivity,
                                                                R.layout.row_item_fav,
                                                                connectList);
                        list.setAdapter(connectionFragmentListAdapter);

                        // Reached only when status is true; the failure paths leave this app-wide
                        // flag unchanged.
                        baseActivity.app.setfevStatus(false);

                    }else{

                        // Status false: the user is asked to retry and the existing rows stay.
                        Toast.makeText(baseActivity, "try again", Toast.LENGTH_LONG).show();

                    }


                }catch (JSONException e) {

                    e.printStackTrace();

                }



            }

        }

    }

    /**
     * The tapped row's id reaches the profile screen through the app object rather than through
     * Intent extras.
     */
    @Override
    public void OnConnectionListClick(String id) {

        startActivity(new Intent(getActivity(), OtherUserProfile.class));

        baseActivity.app.setotheruserid(id);


    }
}
