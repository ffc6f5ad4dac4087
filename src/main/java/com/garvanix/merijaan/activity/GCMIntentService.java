/*
 * Handles push messages delivered through the GCM client library. onMessage parses a JSON payload,
 * stores chat messages in the local database and then raises a system notification through Notify.
 * Parsed payload values are kept in instance fields, while the alert text lives in a static field
 * shared across instances. Registration only prints the id, and recoverable errors are logged
 * before deferring to the base class.
 */
package com.garvanix.merijaan.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import database.DbAdapter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "merijaan";
	private String sender_id;
	private String receiver_id;
	private String messagerow;
	private String message_id;
	private String type;
	private String message;

	private static String alert;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		System.out.println("!!here id " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The payload arrives as a JSON string under the message extra of the intent.
		String reponce = intent.getExtras().getString("message");
		System.out.println("!!GCM Message receive " + reponce);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(reponce);
			// getString throws JSONException on any missing key, which skips every later step in
			// this try block, including the database insert.
			this.type = jsonObject.getString("type");
			sender_id = jsonObject.getString("sender_id");
			receiver_id = jsonObject.getString("receiver_id");
			messagerow = jsonObject.getString("message");
			message_id = jsonObject.getString("message_id");
			this.alert = jsonObject.getString("alert");
			// The chat text arrives Base64-encoded
			byte[] decoded = Base64.decode(messagerow, Base64.DEFAULT);
			// If decoding to UTF-8 fails, message keeps whatever value it held from the previous
			// call.
			try {
				message = new String(decoded, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Only chat payloads are stored; every other type still produces a notification below.
			if (type.equalsIgnoreCase("chat")) {

				DbAdapter db = DbAdapter.createInstance(context);

				db.inserChatHistyoryDb(sender_id, receiver_id, message,
						message_id, "0");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs even when parsing failed, in which case the static alert still holds the text from
		// the last successful message, or null before any.
		Notify(context, "Meri Jaan",
				alert);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		String message = getString(R.string.gcm_deleted, total);
		
	}

	@Override
	public void onError(Context context, String errorId) {

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);

		return super.onRecoverableError(context, errorId);
	}

	public void Notify(Context context, String notificationTitle,
			String notificationMessage) {

		int icon = R.drawable.ic_launcher;
        // Truncating the millisecond clock to int gives each notification its own id, so new ones
        // stack instead of replacing earlier ones; two calls in the same millisecond share an id.
        int mNotificationId = (int) System.currentTimeMillis();
        
        Intent intent = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity; request code 0 is the same for every
        // notification built here.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0, intent,Intent.FLAG_ACTIVITY_NEW_TASK);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Auto-cancel dismisses the notification once tapped, and maximum priority with the
        // default notification sound makes it prominent.
        Notification notification = mBuilder
        		.setSmallIcon(icon)
				.setTicker(notificationTitle)
				.setWhen(0)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setAutoCancel(true)
				.setContentTitle(notificationTitle)
				.setContentText(notificationMessage)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
				.setContentIntent(resultPendingIntent)
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.build();
	        


        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
       
        mNotifyMgr.notify(mNotificationId, notification);
	}

}
