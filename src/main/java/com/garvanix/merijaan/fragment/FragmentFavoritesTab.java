/*
 * Shows the user's favourites list. The user id is posted to Constant.Url.FEVLIST on a background
 * task, and only once per view creation, since nothing refetches when the tab is shown again. A
 * true status in the JSON reply is parsed into FavList rows bound through a new
 * FavFragmentListAdapter. A null or empty reply, or a false status, gets a "try again" toast. A
 * tapped row arrives in OnFevListClickListener, which records "Fav" as the origin and the chosen
 * id on the app object, then opens OtherUserProfile.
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
import com.garvanix.merijaan.adapter.FavFragmentListAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.model.FavList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFavoritesTab extends BaseFragment implements FavFragmentListAdapter.OnFevListClickListener {

    /**
     * Set in onAttach. It supplies the user id, the connectivity check, the progress bar and the
     * HTTP client, so it must be set before onCreateView.
     */
    private BaseActivity baseActivity;

    /**
     * Backing list for the adapter, recreated with each view and cleared before every refill.
     */
    ArrayList<FavList> favList;
    private ListView list;
    private FavFragmentListAdapter favFragmentListAdapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.fragment_favoritestab, null, false);

        favList   = new ArrayList<FavList>();


        list = (ListView)rootView.findViewById(R.id.listV_main);


        HashMap<String, String> params = new HashMap<String, String>();

        params.put("user_id",baseActivity.app.getUserID());

        // When offline, no request is sent and the network dialog is shown instead.
        if (baseActivity.getConnectivityStatus()) {

            new GetUserFevList().execute(params);

        } else {

            ShowDialog();
        }


        return rootView;



    }

    /**
     * Title-less, transparent-backed dialog whose single confirm area only dismisses it.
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
     * Progress is shown before the request and hidden in onPostExecute, whatever the outcome.
     */
    private class GetUserFevList extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected void onPreExecute() {

            baseActivity.showProgressBar();


        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {

            // Stays null when the post throws, which leads to the toast branch below.
            String res = null;
            try {

                // Sends fixed version and build values plus the API key held by the app object.
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                res = baseActivity.app.getOKHttpClient().post(Constant.Url.FEVLIST, header,params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final String result) {
            baseActivity.dismissProgressBar();

            System.out.println("favList@@@@!!!" + result);



                try {

                    // Null and empty replies are both treated as failures with a toast, so a
                    // failed request is visible to the user here.
                    if(result != null && result.length() != 0) {

                        JSONObject jStatus = new JSONObject(result);


                        // A missing or non-boolean "status" throws a JSONException, which is
                        // caught at the bottom without any toast.
                        Boolean status = jStatus.getBoolean("status");

                        if (status) {

                            JSONArray fevUsersArray = jStatus.getJSONArray("response");

                            // Cleared before refilling. A missing key in any element throws
                            // partway through the loop, skipping the adapter update below.
                            favList.clear();

                            for (int i = 0; i < fevUsersArray.length(); i++) {

                                JSONObject JfevUsers = fevUsersArray.getJSONObject(i);

                                String fev_user_id = JfevUsers.getString("user_id");
                                String fev_user_image = JfevUsers.getString("user_image");
                                String fev_dob = JfevUsers.getString("dob");
                                String fev_name = JfevUsers.getString("name");
                                String fev_gender = JfevUsers.getString("gender");
                                String fev_city = JfevUsers.getString("city");
                                String fev_State = JfevUsers.getString("state");
                                String fev_country = JfevUsers.getString("country");


                                System.out.println("mapsearch_username" + fev_name + fev_user_id + fev_gender);

                                // Constructor order is id, image, dob, name, city, state, country.
                                favList.add(new FavList(fev_user_id, fev_user_image, fev_dob, fev_name, fev_city, fev_State, fev_country));


                            }

                            // The fragment fills two parameters and implements
                            // OnFevListClickListener, so row taps come back to it.
                            favFragmentListAdapter = new FavFragmentListAdapter(FragmentFavoritesTab.this,
                                    FragmentFavoritesTab.this,
                                    baseActivity,
                                    R.layout.row_item_fav,
                                    favList);
                            list.setAdapter(favFragmentListAdapter);

                            System.out.println("result@@@@!!!@" + favList);

                            // Changed only after a successful load; every failure path leaves the
                            // flag unchanged.
                            baseActivity.app.setfevStatus(false);

                        } else {

                            Toast.makeText(baseActivity, "try again", Toast.LENGTH_LONG).show();

                        }
                    }else{

                        Toast.makeText(baseActivity, "try again", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }




        }

    }


    /**
     * The origin marker and the id are both stored on the app object before the profile activity
     * starts.
     */
    @Override
    public void OnFevListClickListener(String id) {

        baseActivity.app.setOpenOtherUserProSearch("Fav");
        baseActivity.app.setotheruserid(id);
        startActivity(new Intent(getActivity(), OtherUserProfile.class));

    }

}
