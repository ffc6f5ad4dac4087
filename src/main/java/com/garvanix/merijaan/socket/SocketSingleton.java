/*
 * Holds one chat connection for the app using the io.socket SocketIO client, and routes server
 * events into the local database and EventBus. get or getSync builds the instance once and
 * registers it on EventBus; the constructor then builds the client through getChatServerSocket. A
 * single IOCallback dispatches by event name: typing and read-receipt events become EvtTyping and
 * EvtMarkasReadIn posts. Chat messages are Base64-decoded and stored through the activity's db,
 * and subscription replies update pay status on the app. isChatFragmentOpen, set from
 * EvtChatFragmentStateChanged, decides whether a stored chat message is also posted as
 * EvtChatReceived.
 */
package com.garvanix.merijaan.socket;

import android.util.Base64;
import android.util.Log;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.events.EvtChatFragmentStateChanged;
import com.garvanix.merijaan.events.EvtChatReceived;
import com.garvanix.merijaan.events.EvtMarkasReadIn;
import com.garvanix.merijaan.events.EvtTyping;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketSingleton {
	private SocketIO socket;
	/**
	 * Replaced on every get call, so callbacks use the activity that was passed most recently.
	 */
	private BaseActivity context;

	private static final String SERVER_ADDRESS = Constant.Url.BASENODE;
	private static final String SERVER_ADDRESSTEST = "http://192.168.0.233:8080/";

	public boolean isChatFragmentOpen;

	private static SocketSingleton instance;

	/**
	 * Unlocked check first, with getSync doing the locked creation; every call, even after
	 * creation, points context at the given activity.
	 */
	public static SocketSingleton get(BaseActivity base) {
		if (instance == null)
			instance = getSync(base);
		instance.context = base;
		return instance;
	}

	/**
	 * Registering inside the lock ties the EventBus registration to the single construction, so
	 * the instance is registered once.
	 */
	public static synchronized SocketSingleton getSync(BaseActivity base) {
		if (instance == null) {
			instance = new SocketSingleton(base);
			EventBus.getDefault().register(instance);
		}
		return instance;
	}

	/**
	 * @return the socket
	 */
	public SocketIO getSocket() {
		return socket;
	}

	private SocketSingleton(BaseActivity context) {
		this.context = context;
		// Stays null when the server URL is malformed, in which case getSocket returns null and
		// disconnect throws NullPointerException.
		socket = getChatServerSocket();
	}

	public SocketIO getChatServerSocket() {
		SocketIO sc = null;
		try {
			URL serverAddress = new URL(SERVER_ADDRESS);
			// As an anonymous inner class, the callback reads context and isChatFragmentOpen from
			// the singleton when each event fires, not when the client is built.
			sc = new SocketIO(serverAddress, new IOCallback() {
				@Override
				public void onMessage(JSONObject json, IOAcknowledge ack) {
				}

				@Override
				public void onMessage(String data, IOAcknowledge ack) {
				}

				@Override
				public void onError(SocketIOException socketIOException) {
				}

				@Override
				public void onDisconnect() {
					System.out.println("!!!! disconnected");
				}

				@Override
				public void onConnect() {
					System.out.println("!!!! connected");
					try {
						Log.d("ActivityName: ", "socket connected");
						JSONObject userDetails = new JSONObject();
						userDetails.put("user_id", context.app.getUserID());
						userDetails.put("name", context.app.getUserName());
						userDetails
								.put("device_token", System.currentTimeMillis());
						Log.d("CHAT : ", " " + userDetails.toString());
						// getSocket reads the field assigned when the constructor's
						// getChatServerSocket call returned, so this relies on the constructor
						// having finished.
						getSocket().emit("connected", userDetails);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void on(String event, IOAcknowledge ack,
						final Object... args) {

					// Event names are compared ignoring case; events not named below are dropped
					// without effect.
					if (event.equalsIgnoreCase("isTyping")) {
						EventBus.getDefault().post(
								new EvtTyping((JSONObject) args[0]));
					} else if (event.equalsIgnoreCase("chatPublish")) {
						try {
							System.out.println("Chat Received ONE TIME");
							// Both branches store the message: the open branch stores it on the
							// socket thread and then posts EvtChatReceived, while the closed
							// branch stores it on the UI thread and posts nothing.
							if (isChatFragmentOpen) {

								try {
									JSONObject chatPublish = (JSONObject) args[0];
									JSONArray chat = chatPublish
											.getJSONArray("chat");
									// Only the first chat element is used; for example, a chat
									// array holding one object with id, sender_id, receiver_id and
									// message yields exactly one insert.
									JSONObject chatMessage = chat.getJSONObject(0);
									String sender_id = chatMessage
											.getString("sender_id");
									String receiver_id = chatMessage
											.getString("receiver_id");
									String message_id = chatMessage
											.getString("id");
									String message = chatMessage
											.getString("message");
									// Message text arrives Base64-encoded and the decoded bytes
									// are read as UTF-8; a payload that is not valid Base64 throws
									// and nothing is stored.
									byte[] data = Base64.decode(message,
											Base64.DEFAULT);

									String text = new String(data, "UTF-8");

									System.out.println(message_id);
									context.db
											.inserChatHistyoryDb(sender_id,
													receiver_id, text,
													message_id, "0");
								} catch (Exception e2) {
									e2.printStackTrace();
								}

								// Posted even when storing failed, because the inner catch
								// swallows parse and database errors.
								EventBus.getDefault().post(
										new EvtChatReceived((JSONObject) args[0]));
							} else {

								context.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										try {
											JSONObject chatPublish = (JSONObject) args[0];
											System.out.println("CHAT "
													+ chatPublish.toString());
											JSONArray chat = chatPublish
													.getJSONArray("chat");
											JSONObject chatMessage = chat
													.getJSONObject(0);
											String sender_id = chatMessage
													.getString("sender_id");
											String receiver_id = chatMessage
													.getString("receiver_id");
											String message_id = chatMessage
													.getString("id");
											String message = chatMessage
													.getString("message");
											byte[] data = Base64.decode(
													message, Base64.DEFAULT);

											String text = new String(data,
													"UTF-8");

											context.db
													.inserChatHistyoryDb(
															sender_id,
															receiver_id, text,
															message_id, "0");
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								});

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (event.equalsIgnoreCase("markAsReadResponse")) {
						try {
							// Expects a response object holding message_id; a missing key throws
							// JSONException, which is printed, and nothing is posted.
							String message_id = ((JSONObject) args[0])
									.getJSONObject("response").getString(
											"message_id");
							EventBus.getDefault().post(
									new EvtMarkasReadIn(message_id));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (event.equalsIgnoreCase("markAsReadIn")) {
						System.out.println("markAsReadIn " + (JSONObject) args[0]);
						try {
							// Handled exactly like markAsReadResponse, so both events post
							// EvtMarkasReadIn.
							String message_id = ((JSONObject) args[0])
									.getJSONObject("response").getString(
											"message_id");
							EventBus.getDefault().post(
									new EvtMarkasReadIn(message_id));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if (event.equalsIgnoreCase("isUserSubscribedResponse")) {
						System.out.println("isUserSubscribedResponse. " + (JSONObject) args[0]);
						 JSONObject object = (JSONObject) args[0];
						try {
							// Android's getLong also accepts numeric strings; a missing or
							// non-numeric pay_status throws, leaving the app's stored value
							// unchanged.
							long Pay_status = object.getLong("pay_status");
							context.app.setpay_status(Pay_status);
							System.out.println("Pay_status... " + Pay_status);
						} catch (JSONException e) {
							System.out.println("Pay_statuse... " + e);
							e.printStackTrace();
						}
					}

				}
			});

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return sc;
	}

	public void disconnect() {
		socket.disconnect();
	}

	@Subscribe
	public void onEvent(EvtChatFragmentStateChanged e) {
		System.out.println("Eureka " + e.isOpen());
		// The chatPublish branch reads this on each message, so a change takes effect from the
		// next message on.
		isChatFragmentOpen = e.isOpen();
	}
}
