/*
 * Shows a settings panel listing the current user's blocked users and lets the user block or
 * unblock a listed person. On creation it posts the user id in GetUserBlockList, parses the JSON
 * reply into blockUnblockList and binds that list to the ListView through UserBlockListAdapter. A
 * row click comes back through OnBlockListClick and opens a confirmation dialog. On Yes, BlockUser
 * posts both ids, and its reply starts a fresh GetUserBlockList so the list is rebuilt from the
 * server. Every request is preceded by a connectivity check, and ShowDialog appears instead when
 * offline.
 */
package com.garvanix.merijaan.view;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.UserBlockListAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;
import com.garvanix.merijaan.model.BlockUnblockList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsSubItemViewBlock implements UserBlockListAdapter.OnBlockListClickListener {
    public View mView = null;
    /**
     * Backing list for the adapter. It is cleared and refilled on each successful list reply and
     * left as it is when the reply's status is false.
     */
    ArrayList<BlockUnblockList> blockUnblockList;
    private ListView lvBlockUser;
    private UserBlockListAdapter userBlockListAdapter;
    /**
     * Scratch holders for one parsed entry. Each loop pass in GetUserBlockList overwrites them, so
     * after parsing they hold the last entry.
     */
    private String  fev_name,fev_user_id,fev_user_image,fev_dob,fev_gender,fev_city,fev_State,fev_country;
    private BaseActivity base;
    TabProfileFragmentParent tabProfileFragmentParent;
    /**
     * Scratch holder for the current entry's blocked flag, in the same way as the fields above.
     */
    private boolean blocked;
    public SettingsSubItemViewBlock(BaseActivity base, TabProfileFragmentParent tabProfileFragmentParent) {
        // Inflated with no parent, so the caller must attach mView to its own container to show
        // it.
        mView = View.inflate(tabProfileFragmentParent.getActivity(), R.layout.settings_subitemviewblockuser, null);
        this.tabProfileFragmentParent =  tabProfileFragmentParent;
        this.base=base;
        lvBlockUser=(ListView)mView.findViewById(R.id.lvBlockUser);
        blockUnblockList =new ArrayList<BlockUnblockList>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", base.app.getUserID());
        // When offline, no request is made and the ListView gets no adapter; only the network
        // dialog is shown.
        if (base.getConnectivityStatus()) {
            new GetUserBlockList().execute(params);
        } else {
            ShowDialog();
        }

    }
    /**
     * Called for a row click. blockStatus is the row's current blocked state and picks the wording
     * of the confirmation.
     */
    @Override
    public void OnBlockListClick(String id,String name,Boolean blockStatus) {
        ShowBlockUserDialog(id,name,blockStatus);
    }
    /**
     * Builds a full-screen, untitled dialog with a transparent window background to report that
     * there is no connection. Its single button only dismisses it.
     */
    public void ShowDialog() {
        final Dialog dialog = new Dialog(tabProfileFragmentParent.getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_networkstatus);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
        Typeface typface1 = Typeface.createFromAsset(tabProfileFragmentParent.getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");
        tvYes.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);

        llYesLebel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void ShowBlockUserDialog(final String id, final String name, final Boolean blockStatus) {
        final Dialog dialog = new Dialog(tabProfileFragmentParent.getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confrm_userblock);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        LinearLayout llcancelLebel = (LinearLayout) dialog.findViewById(R.id.llcancelLebel);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
        // A true blockStatus means the person is blocked now, so the prompt offers to unblock. For
        // example, true gives "Do you want to Unblock", a newline, then the name.
        if(blockStatus){
            tvTitle1.setText("Do you want to Unblock"+" "+"\n"+name);
        }else{
            tvTitle1.setText("Do you want to block "+"\n"+name);
        }
        Typeface typface1 = Typeface.createFromAsset(tabProfileFragmentParent.getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");
        tvYes.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);

        llYesLebel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request carries only the two ids, not blockStatus. The direction of the
                // change is read back from the reply's blocked flag.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", base.app.getUserID());
                params.put("blocked_user_id",id);
                if (base.getConnectivityStatus()) {
                    new BlockUser().execute(params);
                } else {
                    ShowDialog();
                }


                // Closes the confirmation whether the request was started or the offline dialog
                // was shown instead.
                dialog.dismiss();
            }
        });

        llcancelLebel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }




    /**
     * Posts a block request off the main thread and, on a successful reply, reloads the list so
     * row states match the server.
     */
    private class BlockUser extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            // Paired with dismissProgressBar in onPostExecute, which runs even when the request
            // failed and returned null.
            base.showProgressBar();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            System.out.println("abc@@@@!!!" + params[0].toString());
            String response = null;
            try {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", base.app.getXapiKey());
                // Any failure is printed and leaves response null, which onPostExecute then meets
                // as a parse failure.
                response = base.app.getOKHttpClient().post(Constant.Url.BLOCKUSER, header, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            base.dismissProgressBar();
            System.out.println("result@@@@!!!" + result);
            System.out.println("result@@@@!$$$!!" + result);

            try {
                // A null reply becomes an empty string, which the JSONObject constructor rejects
                // with a JSONException. The catch below then ends the call with no toast and no
                // reload.
                JSONObject blockdetails = new JSONObject(result == null ? "" : result);
                Boolean status = blockdetails.getBoolean("status");
                // getString throws if the reply has no error key, which also skips the rest of the
                // method. On success, this text is what the toast shows.
                String error = blockdetails.getString("error");
                if(status){
                    // Either value of blocked leads to the same reload, so the list is refetched
                    // after both a block and an unblock.
                    Boolean Blocked =blockdetails. getJSONObject("response").getBoolean("blocked");
                    Toast.makeText(tabProfileFragmentParent.getActivity(), error, Toast.LENGTH_LONG).show();
                    if(Blocked){
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("user_id", base.app.getUserID());
                        if (base.getConnectivityStatus()) {
                            new GetUserBlockList().execute(params);
                        } else {
                            ShowDialog();
                        }
                    }else{
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("user_id", base.app.getUserID());
                        if (base.getConnectivityStatus()) {
                            new GetUserBlockList().execute(params);
                        } else {
                            ShowDialog();
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the user's list of people with their blocked flags, then rebuilds blockUnblockList
     * and a new adapter on the main thread.
     */
    private class GetUserBlockList extends AsyncTask<HashMap<String, String>, Void, String> {
        @Override
        protected void onPreExecute() {
            base.showProgressBar();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            System.out.println("abc@@@@!!!" + params[0].toString());
            String response = null;
            try {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", base.app.getXapiKey());
                // Posts to Constant.Url.ALLLIKELIST with the same headers as BlockUser.
                response = base.app.getOKHttpClient().post(Constant.Url.ALLLIKELIST, header, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            base.dismissProgressBar();
            System.out.println("result@@@@!!!" + result);
            System.out.println("result@@@@!$$$!!" + result);
            try {
                JSONObject jStatus = new JSONObject(result == null ? "" : result);
                Boolean status = jStatus.getBoolean("status");
                if(status){
                    JSONArray fevUsersArray = jStatus.getJSONArray("response");
                    // The list is cleared only once status is true, so a reply with a false status
                    // keeps the previous rows instead of emptying the view.
                    blockUnblockList.clear();
                    for(int i=0;i<fevUsersArray.length();i++){
                        JSONObject JfevUsers = fevUsersArray.getJSONObject(i);
                        fev_user_id = JfevUsers.getString("user_id");
                        fev_user_image = JfevUsers.getString("user_image");
                        fev_dob=JfevUsers.getString("dob");
                        fev_name=JfevUsers.getString("name");
                        fev_gender=JfevUsers.getString("gender");
                        fev_city=JfevUsers.getString("city");
                        fev_State=JfevUsers.getString("state");
                        fev_country=JfevUsers.getString("country");
                        // A missing key in any entry throws JSONException. That ends the loop and
                        // skips the adapter rebuild below, though entries added so far stay in
                        // blockUnblockList.
                        blocked =JfevUsers.getBoolean("blocked");
                        System.out.println("mapsearch_username" + fev_name+fev_user_id+fev_gender);
                        // Entries whose user_id reads as the text null are left out.
                        if(!fev_user_id.equalsIgnoreCase("null")){
                            blockUnblockList.add(new BlockUnblockList( fev_user_id,  fev_user_image,  fev_dob,  fev_name,  fev_city,  fev_State,  fev_country,blocked));
                        }
                    }
                }
                else{
                    Toast.makeText(tabProfileFragmentParent.getActivity(), "try again", Toast.LENGTH_LONG).show();
                }

                // A new adapter is built on every parsed reply, including one with a false status.
                // This instance, the OnBlockListClickListener, is passed in both of the first two
                // positions.
                userBlockListAdapter = new UserBlockListAdapter(SettingsSubItemViewBlock.this,SettingsSubItemViewBlock.this, (BaseActivity) tabProfileFragmentParent.getActivity(), R.layout.row_item_blockuser, blockUnblockList);
                lvBlockUser.setAdapter(userBlockListAdapter);

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

}
