package com.garvanix.merijaan.pushnoification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	/**
	 * Shows a message with an OK button; status picks the info (true) or alert (false) icon.
	 */
	public void showAlertDialog(Context context, String title, String message,
			boolean status) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setIcon(status ? android.R.drawable.ic_dialog_info
						: android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
