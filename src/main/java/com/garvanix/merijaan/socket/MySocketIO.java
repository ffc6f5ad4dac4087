/*
 * Keeps one process-wide chat socket for the app, built on the nkzawa Socket.IO client.
 * createInstance stores the activity and registers the object on the default EventBus.
 * onConnectSocket then opens the socket and wires server events to listeners. On connect, the
 * listener sends the user's id and name, read from the stored activity. Typing events are reposted
 * to EventBus; chat messages are reposted only while isChatFragmentOpen is true, a flag kept in
 * step by EvtChatFragmentStateChanged events.
 */
package com.garvanix.merijaan.socket;

import android.util.Log;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.events.EvtChatFragmentStateChanged;
import com.garvanix.merijaan.events.EvtChatReceived;
import com.garvanix.merijaan.events.EvtTyping;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySocketIO {

	/**
	 * Shared by every listener; once the first onConnectSocket call sets it, it stays non-null,
	 * which is why later calls fall through and return null.
	 */
	public static Socket mSocket;
	public static MySocketIO sInstance;
	/**
	 * Set by the constructor, which only runs on the first createInstance call, so later calls do
	 * not replace it.
	 */
	public static BaseActivity baseActivity;

	public boolean isChatFragmentOpen;

	private MySocketIO(BaseActivity activity) {
		// The isRegistered check keeps register from being called twice for this object, which
		// EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		baseActivity = activity;
	}

	public static MySocketIO createInstance(BaseActivity baseActivity) {
		// Once an instance exists, the activity argument is ignored and the stored one is kept.
		if (sInstance == null) {
			sInstance = new MySocketIO(baseActivity);
		}
		return sInstance;
	}

	// Creates and connects the socket only on the first call; later calls return null
	public Socket onConnectSocket() {
		try {

			// Listeners are attached before connect() so the connect event cannot arrive before
			// its handler is in place.
			if (mSocket == null) {
				mSocket = IO.socket(Constant.Url.BASENODE);
				mSocket.on(Socket.EVENT_CONNECT, onConnect);
				mSocket.on(Socket.EVENT_ERROR, onError);
				mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
				mSocket.on("isTyping", isTyping);
				mSocket.on("chatPublish", receiveMessage);
				mSocket.connect();
				return mSocket;
			}

		} catch (Exception e) {
			// A malformed base URL makes IO.socket throw; the error is printed and the method
			// returns null.
			e.printStackTrace();
		}

		return null;
	}

	private Emitter.Listener onConnect = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			try {
				Log.d("ActivityName: ", "socket connected");
				JSONObject userDetails = new JSONObject();
				// Reads user data through the static activity, so createInstance must have run
				// before the socket connects.
				userDetails.put("user_id", baseActivity.app.getUserID());
				userDetails.put("name", baseActivity.app.getUserName());
				// The device_token field carries the current time in milliseconds at the moment of
				// connecting.
				userDetails.put("device_token", System.currentTimeMillis());
				Log.d("CHAT : ", " " + userDetails.toString());
				mSocket.emit("connected", userDetails);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Emitter.Listener onDisconnect = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}
	};

	private Emitter.Listener isTyping = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			// Assumes the first argument is a JSONObject; any other payload throws a
			// ClassCastException inside the listener.
			EventBus.getDefault().post(new EvtTyping((JSONObject) args[0]));
		}
	};

	private Emitter.Listener onError = new Emitter.Listener() {
		@Override
		public void call(Object... arg0) {
			System.out.println("#!!!!  " + arg0[0].toString());
		}
	};

	private Emitter.Listener receiveMessage = new Emitter.Listener() {

		@Override
		public void call(final Object... args) {
			try {
				System.out.println("!!!!!!!!!!!!!! "
						+ ((JSONObject) args[0]).toString());
				// Fragment open: the payload goes to EventBus subscribers; fragment closed: it is
				// parsed on the UI thread instead.
				if (isChatFragmentOpen) {
					EventBus.getDefault().post(
							new EvtChatReceived((JSONObject) args[0]));
				} else {
					baseActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject chatPublish = (JSONObject) args[0];
								System.out.println("CHAT "
										+ chatPublish.toString());
								JSONArray chat = chatPublish
										.getJSONArray("chat");
								// Only the first element of the chat array is read; an empty array
								// or a missing key throws JSONException, which is caught and
								// printed below.
								JSONObject chatMessage = chat.getJSONObject(0);
								String sender_id = chatMessage
										.getString("sender_id");
								String receiver_id = chatMessage
										.getString("receiver_id");
								String message = chatMessage
										.getString("message");
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					});

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Subscribe
	public void onEvent(EvtChatFragmentStateChanged e) {
		System.out.println("Eureka " + e.isOpen());
		isChatFragmentOpen = e.isOpen();
	}

}
