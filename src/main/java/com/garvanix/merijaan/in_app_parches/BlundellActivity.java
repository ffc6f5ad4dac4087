/*
 * Gives subclasses an AppProperties helper built in onCreate and reached through navigate(). It is
 * dropped in onDestroy, so navigate() returns null outside that window.
 */
package com.garvanix.merijaan.in_app_parches;

import android.app.Activity;
import android.os.Bundle;

public abstract class BlundellActivity extends Activity {

	private AppProperties navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigator = new AppProperties(this);
	}

	protected AppProperties navigate() {
		return navigator;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		navigator = null;
	}

}
