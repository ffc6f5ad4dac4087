/*
 * Declares a single click callback that receives the clicked item's view.
 */
package com.garvanix.merijaan.in_app_parches;

import android.view.View;

public interface MainMenu {

	
	void onPurchaseItemClick(final View item);
	
}
