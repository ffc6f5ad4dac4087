/*
 * Robolectric tests that sign into MainActivity against the shared test server and drive the
 * search grid, the chat heads, a live socket.io conversation and the notifications tab. Extra
 * socket.io clients made by partner() play the other user: they emit "connected" and "doChat" and
 * log every event they receive into an inbox list. Results are read back from the views, from the
 * app's local database and from server.store(). Network and socket work finishes on other threads,
 * so steps poll with waitFor rather than asserting once. After each test closeAll clears the
 * static socket singleton, database handle and event bus, so the next test starts fresh.
 */
package com.garvanix.merijaan;

import static com.garvanix.merijaan.AppHarness.api;
import static com.garvanix.merijaan.AppHarness.pay;
import static com.garvanix.merijaan.AppHarness.server;
import static com.garvanix.merijaan.AppHarness.token;
import static com.garvanix.merijaan.AppHarness.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.garvanix.merijaan.activity.MainActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.FragmentChatDetails;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;
import com.garvanix.merijaan.model.SearchListItem;
import com.garvanix.merijaan.socket.SocketSingleton;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;
import database.DbAdapter;

/** J15 search grid, J16 chat heads, J17 conversation over socket.io, J18 notifications. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatJobsTest {

	/**
	 * Sockets opened by partner() in this test, so closeAll can disconnect every one of them.
	 */
	private final List<Socket> partners = new ArrayList<>();

	/**
	 * As a JUnit class rule, the server starts once for the whole class, so store changes from one
	 * test are still there in later tests.
	 */
	@ClassRule
	public static final ExternalResource SERVER = AppHarness.serverRule();

	/**
	 * The socket singleton, the database handle and the event bus are static: each test starts its
	 * own. The activities are left as they are, so no late task of theirs runs into the next test.
	 */
	@After
	public void closeAll() {
		for (Socket s : partners) {
			s.disconnect();
		}
		// The singleton field is private, so it is read by reflection; clearing it lets the next
		// test's app open a new connection.
		SocketSingleton old = ReflectionHelpers.getStaticField(SocketSingleton.class, "instance");
		if (old != null) {
			old.disconnect();
			ReflectionHelpers.setStaticField(SocketSingleton.class, "instance", null);
		}
		DbAdapter.sInstance = null;
		// With the default bus cleared, EventBus.getDefault() builds a fresh one that holds no
		// subscribers from this test's activities.
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	@Test
	public void searchGridListsFiltersAndSwipesThroughResults() {
		MainActivity main = signedIn("rahul@example.com", "rahul123", "2");
		main.findViewById(R.id.ll_search).performClick();
		// Search first shows three results for Rahul; names reads them from the grid adapter, not
		// from laid-out cells.
		waitFor("the default list", () -> names(main).size() == 3);
		assertEquals(asList("Asha Rao", "Neha Kapoor", "Priya Nair"), names(main));
		// Going back to the grid lays the results out as child cells that can be clicked.
		main.findViewById(R.id.llBack1).performClick();

		GridView grid = main.findViewById(R.id.gv_search);
		waitFor("the cells", () -> grid.getChildCount() == 3);
		grid.getChildAt(0).findViewById(R.id.llmain).performClick();
		Intent profile = started(main, OtherUserProfile.class);
		assertNotNull(profile);
		OtherUserProfile other = start(OtherUserProfile.class, profile);
		TextView name = other.findViewById(R.id.tv_username);
		waitFor("Asha's profile", () -> name.getText().toString().equals("Asha Rao"));
		View page = other.findViewById(R.id.sv_otherprofile);
		// A horizontal swipe is simulated through the page's touch listener: down at x 400, up at
		// x 100 ten ms later, a 300 px move to the left.
		View.OnTouchListener touch = shadowOf(page).getOnTouchListener();
		// The third swipe starts on the last result, so the profile stays on Priya.
		for (String next : asList("Neha Kapoor", "Priya Nair", "Priya Nair")) { // the last swipe is on the last result
			touch.onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
			touch.onTouch(page, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 300, 0));
			waitFor("the next result's profile", () -> name.getText().toString().equals(next));
		}
		// Swiping past Neha (user 5) recorded a profile-view notification for her from Rahul (user
		// 2).
		assertTrue(hasNote("5", "V", "2"));
		// After the swipes the app holds position 2, the last of three zero-based results, and
		// user id 3, Priya's.
		assertEquals("2", main.app.getotheruseridPosition());
		assertEquals("3", main.app.getotheruserid());
		// Swiping on the last result neither wraps around nor closes the profile.
		assertFalse(other.isFinishing());

		EditText search = main.findViewById(R.id.etSearch);
		search.setText("y");
		main.findViewById(R.id.ll_search_list).performClick();
		waitFor("the search button's result", () -> names(main).equals(asList("Priya Nair")));
		// Typing alone filters, without the search button; the results fit a case-insensitive name
		// match, since "ra" finds "Rao" but not "Priya".
		search.setText("ra");
		waitFor("two letters", () -> names(main).equals(asList("Asha Rao")));
		search.setText("kapoor");
		waitFor("six letters", () -> names(main).equals(asList("Neha Kapoor")));
		search.setText("zzzz");
		waitFor("no match", () -> names(main).isEmpty());
	}

	@Test
	public void chatHeadsShowPartnerAndLastLocalMessage() throws Exception {
		// The partner must be online before Asha signs in so its message has a sender on the
		// socket.
		Socket rahul = partner("2", "Rahul Mehta", new ArrayList<>());
		MainActivity main = signedIn("asha@example.com", "asha123", "1");
		say(rahul, "2", "1", "Namaste Asha");
		// The app stores received messages in its local chat history, which the chat heads list
		// reads.
		waitFor("the message in CHAT", () -> main.db.getChatHistory("1", "2").size() == 1);

		View row = chatHead(main, 0);
		// The chat head shows only the first name.
		assertEquals("Rahul", text(row, R.id.tv_nameage));
		assertEquals("Namaste Asha", text(row, R.id.tv_shotmessage));
		ImageView photo = row.findViewById(R.id.iv_image);
		waitFor("the photo", () -> photo.getDrawable() != null);
		row.findViewById(R.id.llmain).performClick();
		View chat = chatView(main);
		assertEquals("Rahul Mehta", text(chat, R.id.tv_header));
		waitFor("the history", () -> bubble(chat, "Namaste Asha") != null);
	}

	@Test
	public void paidConversationSendsReadsTypesDeletesAndInsertsEmoji() throws Exception {
		// Paying for Rahul first lets his sends go out; the unpaid test below shows the other
		// branch.
		pay(token("rahul@example.com", "rahul123"), "2");
		List<String> inbox = Collections.synchronizedList(new ArrayList<>());
		Socket asha = partner("1", "Asha Rao", inbox);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				AppHarness.signIn("rahul@example.com", "rahul123")).setup();
		MainActivity main = controller.get();
		// Waiting until the app's socket has registered user 2 ensures Asha's message has a
		// connected receiver.
		waitOnline("2");
		say(asha, "1", "2", "Hi Rahul");
		waitFor("the message in CHAT", () -> main.db.getChatHistory("2", "1").size() == 1);
		chatHead(main, 0).findViewById(R.id.llmain).performClick();
		View chat = chatView(main);
		waitFor("the history", () -> bubble(chat, "Hi Rahul") != null);
		Store.Message hi = lastMessage("1", "2");
		// Opening the conversation marks the received message read both on the server and in the
		// local database.
		waitFor("the received message marked read", () -> lastMessage("1", "2").read && main.db.getReadStatus(hi.id));

		asha.emit("typing", json("sender_id", "1", "receiver_id", "2"));
		TextView typing = chat.findViewById(R.id.tvType);
		waitFor("the typing notice", () -> typing.getVisibility() == View.VISIBLE);
		// The typing notice uses the partner's full name.
		assertEquals("Asha Rao is typing..", typing.getText().toString());

		EditText field = chat.findViewById(R.id.et_chat);
		field.setText("Hello Asha ");
		field.setSelection(field.length());
		chat.findViewById(R.id.ivemojikeybord).performClick();
		// The soft keyboard opens as a phone's would: the visible frame ends 300 px higher.
		ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
		// The display is shortened only for the one global-layout dispatch the keyboard listener
		// measures, then put back.
		int height = ShadowDisplay.getDefaultDisplay().getHeight();
		display.setHeight(height - 300);
		chat.findViewById(R.id.rootview).getViewTreeObserver().dispatchOnGlobalLayout();
		display.setHeight(height);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's second child is the emoji grid; its first item is inserted at the cursor,
		// after the typed text.
		AdapterView<?> emoji = (AdapterView<?>) ((ViewGroup) popup.getContentView()).getChildAt(1);
		emoji.performItemClick(null, 0, 0);
		String sent = "Hello Asha \uD83D\uDE00";
		assertEquals(sent, field.getText().toString());

		chat.findViewById(R.id.llSendchat).performClick();
		// The send counts only when the bubble appears locally and the partner's inbox holds the
		// decoded chatPublish.
		waitFor("the echo on both sides", () -> bubble(chat, sent) != null && inbox.contains("chatPublish " + sent));
		Store.Message mine = lastMessage("2", "1");
		// Stored messages are Base64; the MIME decoder tolerates the line breaks that encoded
		// messages can carry.
		assertEquals(sent, new String(Base64.getMimeDecoder().decode(mine.message), StandardCharsets.UTF_8));
		assertEquals(1, main.app.getpay_status());

		// The partner's markAsRead shows the read label on the sent bubble and records it in the
		// local database.
		asha.emit("markAsRead", json("message_id", mine.id));
		waitFor("the read label", () -> bubble(chat, sent).findViewById(R.id.tvchatreadStatus)
				.getVisibility() == View.VISIBLE);
		assertTrue(main.db.getReadStatus(mine.id));

		View selected = bubble(chat, "Hi Rahul");
		// A long click selects the row and reveals the delete bar.
		selected.findViewById(R.id.llmain).performLongClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.lldelete).getVisibility());
		// A scrolled list reuses the selected row's view for another message, which shows unselected.
		ListView rows = chat.findViewById(R.id.llChatdetails);
		int own = rows.getPositionForView(selected), other = rows.getPositionForView(bubble(chat, sent));
		// Binding another message into the selected row's view must reset its background to the
		// normal chat color.
		View reused = rows.getAdapter().getView(other, selected, rows);
		assertEquals(main.getResources().getColor(R.color.chatitem),
				((ColorDrawable) reused.findViewById(R.id.llmain).getBackground()).getColor());
		// Binding the selected message back into that view restores the selection before delete is
		// pressed.
		rows.getAdapter().getView(own, reused, rows);
		chat.findViewById(R.id.lldelete).performClick();
		waitFor("the deleted message gone", () -> bubble(chat, "Hi Rahul") == null);
		// Delete removes the message only locally: the server's last message from Asha keeps the
		// same id.
		assertEquals(1, main.db.getChatHistory("2", "1").size());
		assertEquals(hi.id, lastMessage("1", "2").id);

		// A pause and resume, then a tab switch away and back, must each leave sending and
		// receiving working.
		controller.pause().resume();
		exchange(asha, inbox, chat, "after the pause");
		main.findViewById(R.id.ll_notification).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.ll_chat).performClick();
		ShadowLooper.idleMainLooper();
		exchange(asha, inbox, chat, "after the tab switch");
	}

	/** A partner message and a sent one both appear in the open conversation. */
	private static void exchange(Socket partner, List<String> inbox, View chat, String when) {
		// The partner's id "1" and the receiver "2" are fixed, so exchange only fits the Asha and
		// Rahul conversation.
		say(partner, "1", "2", "Partner " + when);
		waitFor("the partner's message " + when, () -> bubble(chat, "Partner " + when) != null);
		((EditText) chat.findViewById(R.id.et_chat)).setText("Mine " + when);
		chat.findViewById(R.id.llSendchat).performClick();
		waitFor("the sent message " + when, () -> bubble(chat, "Mine " + when) != null
				&& inbox.contains("chatPublish Mine " + when));
	}

	@Test
	public void unpaidSendOpensSubscriptionAndDigitsAreRefused() throws Exception {
		Socket neha = partner("5", "Neha Kapoor", new ArrayList<>());
		MainActivity main = signedIn("priya@example.com", "priya123", "3");
		// For unpaid Priya the home tab starts the subscription screen on sign-in; started skips
		// past other intents.
		waitFor("the home tab's subscription screen", () -> started(main, ShowSubcription.class) != null);
		say(neha, "5", "3", "Hello Priya");
		waitFor("the message in CHAT", () -> main.db.getChatHistory("3", "5").size() == 1);
		chatHead(main, 0).findViewById(R.id.llmain).performClick();
		View chat = chatView(main);
		EditText field = chat.findViewById(R.id.et_chat);
		field.setText("see you at ");
		field.append("7");
		// The field refuses digits, so the appended "7" is dropped.
		assertEquals("see you at ", field.getText().toString());

		// The first tap goes by the stored status (the answer to its question comes later).
		chat.findViewById(R.id.llSendchat).performClick();
		// The server's answer sets the stored pay status to 0 for the next tap.
		waitFor("the server's answer", () -> main.app.getpay_status() == 0);
		// Draining the recorded intents makes the next check see only what the second tap starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		field.setText("see you soon");
		chat.findViewById(R.id.llSendchat).performClick();
		assertNotNull(started(main, ShowSubcription.class));
		// A send refused for payment keeps the typed text in the field.
		assertEquals("see you soon", field.getText().toString());
	}

	@Test
	public void notificationsShowIconsUnreadAndOpenProfileOrChat() throws Exception {
		// Three notifications for Vikram (user 4): Asha views his profile, Priya likes it and Neha
		// messages him.
		api("users/profile_info", token("asha@example.com", "asha123"), "user_id", "4", "visitor_user_id", "1");
		api("profiles/like_unlike", token("priya@example.com", "priya123"), "liked_user_id", "4", "user_id", "3",
				"time_stamp", "0");
		say(partner("5", "Neha Kapoor", new ArrayList<>()), "5", "4", "Hi Vikram");
		waitFor("the M notification", () -> hasNote("4", "M", "5"));
		MainActivity main = signedIn("vikram@example.com", "vikram123", "4");
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null); // the tab first opens offline, and loads once shown online
		main.findViewById(R.id.ll_notification).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(net).setActiveNetworkInfo(up);
		main.findViewById(R.id.ll_chat).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.ll_notification).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = fragmentView(main, "TabNotificationFragment").findViewById(R.id.listV_main);
		// One row per notification, three in all.
		waitFor("the rows", () -> list.getChildCount() == 3);
		View viewed = noteRow(list, "Asha viewed your profile"), liked = noteRow(list, "Priya liked your profile"),
				message = noteRow(list, "Neha sent you a message");
		// Each notification type has its own icon, compared by the resource id the drawable came
		// from.
		assertEquals(R.drawable.eye_icon_noti, icon(viewed));
		assertEquals(R.drawable.like_icon_noti, icon(liked));
		assertEquals(R.drawable.chat_icon_noti, icon(message));
		assertEquals(0xffcac9c9, ((ColorDrawable) viewed.findViewById(R.id.llmain).getBackground()).getColor());

		// Opening the viewer's profile marks the V notification read on the server.
		viewed.findViewById(R.id.llmain).performClick();
		assertNotNull(started(main, OtherUserProfile.class));
		assertEquals("1", main.app.getotheruserid());
		waitFor("V marked read", () -> server.store().notifications("4").stream()
				.anyMatch(n -> n.type.equals("V") && n.read));
		message.findViewById(R.id.llmain).performClick();
		View chat = chatView(main);
		assertEquals("Neha Kapoor", text(chat, R.id.tv_header));
		waitFor("M marked read", () -> server.store().notifications("4").stream()
				.anyMatch(n -> n.type.equals("M") && n.read));
		// The like was never tapped, so its notification stays unread.
		assertFalse(server.store().notifications("4").stream().anyMatch(n -> n.type.equals("L") && n.read));
	}

	// ---- steps

	private MainActivity signedIn(String email, String password, String userId) {
		MainActivity main = start(MainActivity.class, AppHarness.signIn(email, password));
		// Waiting until the socket has registered the user keeps messages sent next from arriving
		// before the app listens.
		waitOnline(userId);
		return main;
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next started activity of that class, skipping others (the home tab's subscription screen). */
	private static Intent started(Activity a, Class<?> cls) {
		// Scanning removes each intent it reads, so intents of other classes are gone after this
		// call.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			if (cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	private static void waitOnline(String userId) {
		// The server's socket.io instance sits in a private field; a client counts as online once
		// "connected" has stored its user_id.
		SocketIOServer io = ReflectionHelpers.getField(server, "socket");
		waitFor("user " + userId + " on the socket", () -> {
			for (SocketIOClient c : io.getAllClients()) {
				if (userId.equals(c.get("user_id"))) {
					return true;
				}
			}
			return false;
		});
	}

	/** A second socket client playing the chat partner; every event it gets lands in inbox. */
	private Socket partner(String userId, String name, List<String> inbox) throws Exception {
		IO.Options options = new IO.Options();
		// forceNew gives each partner its own connection, not one shared with other sockets to the
		// same URL.
		options.forceNew = true;
		options.transports = new String[] { "websocket" }; // as the app's client connects
		Socket s = IO.socket(System.getProperty("merijaan.node"), options);
		for (String event : asList("chatPublish", "markAsReadIn", "markAsReadResponse", "isTyping")) {
			// Listeners are added before connect so no early event is missed; the inbox list is
			// synchronized because callbacks run off the test thread.
			s.on(event, args -> inbox.add(event + " " + entry(event, args[0])));
		}
		s.on(Socket.EVENT_CONNECT, args -> s.emit("connected", json("user_id", userId, "name", name,
				"device_token", String.valueOf(System.currentTimeMillis()))));
		s.connect();
		partners.add(s);
		waitOnline(userId);
		return s;
	}

	/** chatPublish as its decoded message, other events as they came. */
	private static String entry(String event, Object payload) {
		try {
			// chatPublish is decoded from the first message of its chat array; a parse error is
			// logged as text so the listener never throws.
			return !event.equals("chatPublish") ? String.valueOf(payload) : new String(Base64.getMimeDecoder().decode(
					((JSONObject) payload).getJSONArray("chat").getJSONObject(0).getString("message")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return e.toString();
		}
	}

	private static void say(Socket from, String sender, String receiver, String text) {
		// The message is Base64 with a trailing newline, and the token is the current time in ms.
		from.emit("doChat", json("sender_id", sender, "receiver_id", receiver, "message", base64(text) + "\n", "token",
				String.valueOf(System.currentTimeMillis())));
	}

	private static View chatHead(MainActivity main, int position) {
		main.findViewById(R.id.ll_chat).performClick();
		ShadowLooper.idleMainLooper();
		ListView heads = fragmentView(main, "TabChatFragment").findViewById(R.id.list_main);
		// Polls until the list has a child at the requested position, because rows load
		// asynchronously.
		waitFor("the chat heads", () -> heads.getChildCount() > position);
		return heads.getChildAt(position);
	}

	private static View chatView(MainActivity main) {
		waitFor("the conversation", () -> chatFragment(main) != null && chatFragment(main).getView() != null);
		return chatFragment(main).getView();
	}

	private static FragmentChatDetails chatFragment(MainActivity main) {
		Fragment tab = main.getSupportFragmentManager()
				.findFragmentByTag("com.garvanix.merijaan.fragment.TabChatFragment");
		// The conversation lives in the chat tab's child fragment manager under "CHAT_DETAILS";
		// the result is null until both fragments exist.
		return tab == null ? null
				: (FragmentChatDetails) tab.getChildFragmentManager().findFragmentByTag("CHAT_DETAILS");
	}

	private static View fragmentView(MainActivity main, String name) {
		return main.getSupportFragmentManager().findFragmentByTag("com.garvanix.merijaan.fragment." + name).getView();
	}

	/** The row whose shown sent or received bubble has this text, or null. */
	private static View bubble(View chat, String message) {
		ListView list = chat.findViewById(R.id.llChatdetails);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Each row holds both a sent and a received layout; the visible sent one decides which
			// text is compared.
			boolean sent = row.findViewById(R.id.llchatSend).getVisibility() == View.VISIBLE;
			if (text(row, sent ? R.id.tvchatSend : R.id.tvchatReceived).equals(message)) {
				return row;
			}
		}
		return null;
	}

	private static View noteRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.tv_about_noti).equals(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static int icon(View row) {
		// Returns the resource id the row's drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_aboutimage)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> names(MainActivity main) {
		GridView grid = main.findViewById(R.id.gv_search);
		List<String> names = new ArrayList<>();
		// Yields an empty list while the grid has no adapter yet.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((SearchListItem) grid.getAdapter().getItem(i)).getSearch_user_name());
		}
		return names;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean hasNote(String receiver, String type, String sender) {
		// Matches on receiver, type and sender; whether the notification was read is ignored.
		return server.store().notifications(receiver).stream().anyMatch(n -> n.type.equals(type) && n.sender.equals(sender));
	}

	private static Store.Message lastMessage(String sender, String receiver) {
		// Keeps the last match in the store's order, or null if there is none.
		Store.Message last = null;
		for (Store.Message m : server.store().messages()) {
			if (m.sender.equals(sender) && m.receiver.equals(receiver)) {
				last = m;
			}
		}
		return last;
	}

	private static JSONObject json(String... kv) {
		try {
			JSONObject o = new JSONObject();
			// Takes alternating keys and values; an odd count goes out of bounds and becomes an
			// AssertionError.
			for (int i = 0; i < kv.length; i += 2) {
				o.put(kv[i], kv[i + 1]);
			}
			return o;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String base64(String text) {
		// UTF-8 bytes, encoded without line breaks.
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
