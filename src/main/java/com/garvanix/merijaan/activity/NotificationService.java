/*
 * Runs a background thread that, every two seconds, posts the current user's ID and API key to the
 * notification-count endpoint. When the server reports a true status, the thread hands the count
 * to the main thread, where it is stored in RandomSingleton and the application and broadcast
 * under ACTION_MyIntentService with the count in EXTRA_KEY_OUT. onStartCommand starts the thread
 * only when none is running, and onDestroy clears the field the loop checks.
 * NotificationCountProcess makes the same request once as an AsyncTask and reports "0" when it
 * gets no count. onHandleIntent launches that task while RandomSingleton's request flag is set.
 */
package com.garvanix.merijaan.activity;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.application.MyApplication;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {

	/**
	 * Volatile so the worker sees the null that onDestroy writes from the main thread; this field
	 * is both the loop's stop signal and the guard against starting a second thread.
	 */
	private volatile Thread thread;
	public static final String ACTION_MyIntentService = "com.garvanix.shaadime.activity.BROAD";
	public static final String ACTION_MyUpdate = "com.garvanix.shaadime.activity.UPDATE";
	public static final String EXTRA_KEY_IN = "EXTRA_IN";
	public static final String EXTRA_KEY_OUT = "EXTRA_OUT";
	public static final String EXTRA_KEY_UPDATE = "EXTRA_UPDATE";

	// Polls the notification count every two seconds and broadcasts it on the main thread
	private Runnable getNotifications = new Runnable() {

		@Override
		public void run() {
			// The loop ends once onDestroy has let go of the thread.
			while (thread != null) {
				try {
					HashMap<String, String> header = new HashMap<String, String>();
					header.put("android_app_version", "3.0");
					header.put("android_app_build", "36");
					header.put("X-API-KEY", ((MyApplication) getApplication()).getXapiKey());
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("receiver_id", ((MyApplication) getApplication()).getUserID());

					// Blocking call on the worker thread; an IOException or malformed JSON only
					// skips this round, and the loop tries again after the pause.
					String response = ((MyApplication) getApplication()).getOKHttpClient().post(Constant.Url.NOTICOUNT, header, params);
					final JSONObject jStatus = new JSONObject(response);
					Boolean status = jStatus.getBoolean("status");
					if (status) {
						final String res = jStatus.getString("response");
						System.out.println("@@@!!!" + res);
						// The count is applied through the main looper so the singleton, broadcast
						// and application updates all happen on the UI thread; res must be numeric
						// text for parseInt.
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								RandomSingleton.getInstance().setNotificationCount(Integer.parseInt(res));

								Intent intentResponse = new Intent();
								intentResponse.setAction(ACTION_MyIntentService);
								intentResponse.putExtra(EXTRA_KEY_OUT, res);
								NotificationService.this.sendBroadcast(intentResponse);
								((MyApplication) getApplication()).setnotiCount(res);
								System.out.println("@@@!!!" + res);
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// If onDestroy's interrupt lands during the request, the pending interrupt flag
				// makes this sleep throw at once, and clearing thread then ends the loop.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					thread = null;
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		if (thread != null)
			thread.interrupt();
		thread = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start requests reuse the running thread instead of starting another;
		// START_STICKY asks the system to recreate the service if its process is killed.
		if (thread == null) {
			thread = new Thread(getNotifications);
			thread.start();
		}
		return Service.START_STICKY;
	}

	protected void onHandleIntent(Intent arg0) {
		// The flag is cleared right after a task is launched, so each call starts one task unless
		// that task's JSON failure sets the flag back to true.
		while (RandomSingleton.getInstance().countRequestDue == true) {
			new NotificationCountProcess().execute(((MyApplication) getApplication()).getUserID());

			try {
				RandomSingleton.getInstance().countRequestDue = false;
			} catch (Exception e) {

			}

		}
	}

	public class NotificationCountProcess extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Returned as is when the response is null, the status is false or the request throws,
			// so onPostExecute then reports 0.
			String res = "0";
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", ((MyApplication) getApplication()).getXapiKey());
				HashMap<String, String> params1 = new HashMap<String, String>();
				// receiver_id comes from the application, not from the argument passed to execute.
				params1.put("receiver_id", ((MyApplication) getApplication()).getUserID());

				String response = ((MyApplication) getApplication()).getOKHttpClient().post(Constant.Url.NOTICOUNT, header, params1);
				if (response != null) {
					JSONObject jStatus = new JSONObject(response);
					Boolean status = jStatus.getBoolean("status");
					if (status) {
						res = jStatus.getString("response");
						System.out.println("@@@!!!" + res);
					}
				}
				System.out.println("@@@" + res);

			} catch (JSONException e) {
				RandomSingleton.getInstance().countRequestDue = true;
				System.out.println("@@@" + res);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Runs on the main thread; unlike the polling loop, this path does not store the count
			// in the application.
			RandomSingleton.getInstance().setNotificationCount(Integer.parseInt(result));

			Intent intentResponse = new Intent();
			intentResponse.setAction(ACTION_MyIntentService);
			intentResponse.putExtra(EXTRA_KEY_OUT, result);
			NotificationService.this.sendBroadcast(intentResponse);

		}
	}

}
