/*
 * Inflates the subscription settings panel, whose button opens the ShowSubcription activity from
 * the fragment's host activity.
 */
package com.garvanix.merijaan.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;

public class SettingsSubItemInAppPurchase {

	public View mView = null;
	private WebView in_app_purchase;
	private Button btnInAppPurchase;
	

	public SettingsSubItemInAppPurchase(BaseActivity context,final TabProfileFragmentParent fragmentParent) {

		mView = View.inflate(fragmentParent.getActivity(),
				R.layout.settings_inapp_purchase, null);

		btnInAppPurchase = (Button) mView.findViewById(R.id.btnInAppPurchase);
		btnInAppPurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getActivity is read at click time, so the launch uses whatever activity the
				// fragment is attached to then, not the one at construction.
				fragmentParent.getActivity().startActivity(new Intent(fragmentParent.getActivity(), ShowSubcription.class));
			}
		});
	}

}
