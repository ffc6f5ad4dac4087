/*
 * Builds all of its content in the constructor, so show() can follow new directly. The three text
 * views take the activity's Helvetica typeface, which is why the constructor needs a BaseActivity
 * rather than any context.
 */
package com.garvanix.merijaan.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;

/**
 * Full-screen notice that there is no network connection; its button closes it.
 */
public class DlgNetworkError extends Dialog {

	public DlgNetworkError(BaseActivity activity) {
		// A full-screen theme with no title, together with the transparent window background set
		// below, lets the layout draw its own backdrop.
		super(activity, android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_networkstatus);
		LinearLayout llYesLebel = (LinearLayout) findViewById(R.id.llYesLebel);
		TextView tvYes = (TextView) findViewById(R.id.tvYes);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		TextView tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
		Typeface typeface = activity.getHelvaticaFont();
		tvYes.setTypeface(typeface);
		tvTitle.setTypeface(typeface);
		tvTitle2.setTypeface(typeface);
		// The yes area only dismisses the dialog; the caller gets no callback.
		llYesLebel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
