/*
 * Landing screen offering a Facebook login and a regular login. Clicks on both buttons go to a
 * single onClick that checks connectivity first. Offline, it shows DlgNetworkError. Online, a
 * Facebook tap is handed to the host activity through OnFacebookClickInterface, and a login tap
 * opens LoginActivity. The host must be a BaseActivity that also implements
 * OnFacebookClickInterface, since onAttach casts it to both. showSettingsAlert builds a yes/no
 * dialog that can send the user to the system location settings.
 */
package com.garvanix.merijaan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.LoginActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.dialog.DlgNetworkError;

@SuppressLint("HandlerLeak")
public class FragmentLoadingThirdScreen extends BaseFragment implements View.OnClickListener {

    /**
     * Supplies the connectivity check and the shared Helvetica typeface.
     */
    private BaseActivity baseActivity;

    private Button btn_facebook_login,btnlogin;

    private TextView tv_copyright,tv_post;

    /**
     * Host activity acting as the Facebook callback, assigned in onAttach.
     */
    public OnFacebookClickInterface listner;


    /**
     * Callback the host implements to run the Facebook sign-in flow itself.
     */
    public interface OnFacebookClickInterface {
        void onFacebookClick();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
        // Throws a ClassCastException at attach time if the host does not implement
        // OnFacebookClickInterface.
        listner=(OnFacebookClickInterface)activity;

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.thirdfragment, null);


        btn_facebook_login  =   (Button)v.findViewById(R.id.btnFacebookLogin);

        tv_copyright        =   (TextView) v.findViewById(R.id.tv_copyright);
        tv_post             =   (TextView) v.findViewById(R.id.tv_post);
        btnlogin            =   (Button) v.findViewById(R.id.btnLogin);
            
        // The font comes from the host activity rather than being loaded here.
        tv_copyright        .setTypeface(baseActivity.getHelvaticaFont());
        tv_post             .setTypeface(baseActivity.getHelvaticaFont());
        btn_facebook_login  .setTypeface(baseActivity.getHelvaticaFont());
        btnlogin            .setTypeface(baseActivity.getHelvaticaFont());


        // Both buttons share this fragment as listener; onClick tells them apart by view id.
        btn_facebook_login  .setOnClickListener(this);
        btnlogin            .setOnClickListener(this);


        return v;


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.btnFacebookLogin:

                // Connectivity is checked at click time, not at view creation, so it reflects the
                // current network state.
                if(baseActivity.getConnectivityStatus()) {
                    listner.onFacebookClick();
                }else{
                    new DlgNetworkError(baseActivity).show();

                }
                break;

            // Regular login opens LoginActivity; this fragment's host stays underneath it.
            case R.id.btnLogin:

                if(baseActivity.getConnectivityStatus()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    new DlgNetworkError(baseActivity).show();
                }
                break;

        }



    }


    /**
     * Yes opens the system location source settings and then closes the dialog; No only closes it.
     */
    public void showSettingsAlert(String provider) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_gps);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        LinearLayout llNoLebel = (LinearLayout) dialog.findViewById(R.id.llNoLebel);



        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);



        // The typeface is loaded from assets each time the dialog is built and applied to all four
        // text views.
        Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");


        tvYes.setTypeface(typface1);
        tvNo.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);


        llYesLebel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Uses getActivity(), so the fragment must still be attached when Yes is tapped.
                getActivity().startActivity(intent);
                dialog.dismiss();

            }
        });


        llNoLebel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                dialog.dismiss();

            }
        });


        dialog.show();

    }




}
