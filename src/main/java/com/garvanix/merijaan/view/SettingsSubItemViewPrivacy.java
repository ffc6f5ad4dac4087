/*
 * Shows the privacy policy by loading an HTML page bundled with the app into a WebView, with
 * JavaScript enabled.
 */
package com.garvanix.merijaan.view;

import android.view.View;
import android.webkit.WebView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;

public class SettingsSubItemViewPrivacy {
    public View mView = null;
    private WebView privacy_policy;

    public SettingsSubItemViewPrivacy(BaseActivity base, TabProfileFragmentParent tabProfileFragmentParent) {
        mView = View.inflate(tabProfileFragmentParent.getActivity(), R.layout.settings_privacy, null);
        privacy_policy =(WebView)mView.findViewById(R.id.privacy_policy);
        privacy_policy.getSettings().setJavaScriptEnabled(true);
        privacy_policy.loadUrl("file:///android_asset/PrivacyPolicy.html");


    }
}
