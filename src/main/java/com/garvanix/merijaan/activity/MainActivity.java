/*
 * Hosts the app's five bottom tabs. Each tab is a fragment in one container, created on first use
 * and then hidden or shown rather than replaced. A tab's tag string is both the fragment's class
 * name and its FragmentManager tag, and currentTab holds the visible tag. Tab clicks, chat-window
 * events from EventBus and state restore all update currentTab before makeTabColorSelected
 * repaints icons, backgrounds and underline strips. The activity also connects the socket, starts
 * a notification service and shows a badge count that a broadcast receiver feeds.
 */
package com.garvanix.merijaan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.events.EvtChatFragmentStateChanged;
import com.garvanix.merijaan.events.EvtChatWindowChange;
import com.garvanix.merijaan.fragment.FragmentChatDetails;
import com.garvanix.merijaan.fragment.TabChatFragment;
import com.garvanix.merijaan.fragment.TabHomeFragmentTwo;
import com.garvanix.merijaan.model.pNotification;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Tab buttons; each carries its TAG_* constant as its view tag, which onClick reads to pick
	 * the fragment.
	 */
	private LinearLayout ll_home, ll_search, ll_chat, ll_notification,
			ll_profile;
	/**
	 * Background colours of an idle tab and of the selected tab, assigned in onCreate when the
	 * activity opens fresh on the home tab.
	 */
	private int tabBgColor, tabSelectedColor;
	/**
	 * Each tag is a fully qualified fragment class name, so the same string serves as the
	 * FragmentManager tag and as the class for Fragment.instantiate.
	 */
	private final String TAG_HOME = "com.garvanix.merijaan.fragment.TabHomeFragmentTwo";
	private final String TAG_SEARCH = "com.garvanix.merijaan.fragment.TabSearchParentFragment";
	private final String TAG_CHAT = "com.garvanix.merijaan.fragment.TabChatFragment";
	private final String TAG_NOTIFICATION = "com.garvanix.merijaan.fragment.TabNotificationFragment";
	private final String TAG_PROFILE = "com.garvanix.merijaan.fragment.TabProfileFragmentParent";
	private final String ARG_CURRENT_TAB = "current_tab";
	/**
	 * Tag of the visible tab; it is compared with == and !=, so it must hold the very constant
	 * object, not an equal copy.
	 */
	private String currentTab;
	/**
	 * Strips under the tabs; the one under the current tab gets the highlight colour in
	 * makeTabColorSelected (bottom_bar home, 1 search, 2 chat, 3 notification, 4 profile).
	 */
	private LinearLayout bottom_bar;
	private ImageView iv_home;
	private ImageView iv_chat;
	private ImageView iv_search;
	private ImageView iv_profile;
	private ImageView iv_noti;
	private ImageView ivTabIndicator5;
	private TextView tvNotificationCount;
	/**
	 * Notification list handed out through getNotifications; it starts empty and setNotifications
	 * can swap it wholesale.
	 */
	private ArrayList<pNotification> notifications;
	private LinearLayout bottom_bar1;
	private LinearLayout bottom_bar2;
	private LinearLayout bottom_bar3;
	private LinearLayout bottom_bar4;

	/**
	 * Wires the tab bar and registers for EventBus and the badge broadcast. It then picks the
	 * first tab: chat when launched with a 'data' bundle, home otherwise, or the saved tab on
	 * recreation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Guarded because EventBus throws if the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		this.app.connectSocketIO(this);
		this.ll_home = (LinearLayout) findViewById(R.id.ll_home);
		this.ll_search = (LinearLayout) findViewById(R.id.ll_search);
		this.ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		this.ll_notification = (LinearLayout) findViewById(R.id.ll_notification);
		this.ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
		this.iv_home = (ImageView) findViewById(R.id.iv_home);
		this.iv_chat = (ImageView) findViewById(R.id.iv_chat);
		this.iv_noti = (ImageView) findViewById(R.id.iv_noti);
		this.iv_search = (ImageView) findViewById(R.id.iv_search);
		this.iv_profile = (ImageView) findViewById(R.id.iv_profile);
		this.bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
		this.bottom_bar1 = (LinearLayout) findViewById(R.id.bottom_bar1);
		this.bottom_bar2 = (LinearLayout) findViewById(R.id.bottom_bar2);
		this.bottom_bar3 = (LinearLayout) findViewById(R.id.bottom_bar3);
		this.bottom_bar4 = (LinearLayout) findViewById(R.id.bottom_bar4);
		this.tvNotificationCount = (TextView) findViewById(R.id.tvNotificationCount);
		ll_home.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		ll_chat.setOnClickListener(this);
		ll_notification.setOnClickListener(this);
		ll_profile.setOnClickListener(this);
		// onClick reads these tags back, and they must be the constant objects themselves for the
		// identity checks against currentTab.
		ll_home.setTag(TAG_HOME);
		ll_search.setTag(TAG_SEARCH);
		ll_chat.setTag(TAG_CHAT);
		ll_notification.setTag(TAG_NOTIFICATION);
		ll_profile.setTag(TAG_PROFILE);
		// Delivers the unread count to receiver; onDestroy unregisters it.
		registerReceiver(receiver, new IntentFilter(
				"com.garvanix.shaadime.activity.BROAD"));
		notifications = new ArrayList<pNotification>();

		// On recreation the FragmentManager restores the tab fragments itself, so fragments are
		// added only on a fresh start.
		if (savedInstanceState == null) {
			// A 'data' bundle with userid, username and user_image opens the chat tab for that
			// user.
			if (getIntent().getBundleExtra("data") != null) {
				String userid = getIntent().getBundleExtra("data").getString(
						"userid");
				String username = getIntent().getBundleExtra("data").getString(
						"username");
				String user_image = getIntent().getBundleExtra("data")
						.getString("user_image");
				TabChatFragment fragmentChat = new TabChatFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.flTabConatiner, fragmentChat, TAG_CHAT)
						.commit();
				// commit only schedules the transaction, so the details are set on the instance
				// before it is attached.
				fragmentChat.setChatDetails(new FragmentChatDetails.ChatDetails(userid, username,
						user_image));
				// Marks chat as current so the makeTabColorSelected call in onResume highlights
				// it.
				currentTab = TAG_CHAT;
			} else {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.flTabConatiner, new TabHomeFragmentTwo(),TAG_HOME)
						.commit();
				currentTab = TAG_HOME;
				tabBgColor = Color.parseColor("#3b2f31");
				tabSelectedColor = Color.parseColor("#1f090c");
				// Paints every tab idle; onResume then highlights the current one.
				setAllTabColorUnselected();
			}
		} else {
			// The tags are compared by identity, so the restored name is mapped back to its constant.
			currentTab = savedInstanceState.getString(ARG_CURRENT_TAB).intern();
		}
		// Logs a Base64 SHA digest of each signing certificate of the named package; a missing
		// package or algorithm is silently ignored.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.garvanix.merijaane.activity", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		// Starts NotificationService, which onDestroy stops.
		this.startService();
	}

	/**
	 * Copies the database file under the data directory to merijan.db in external storage, only
	 * when that storage is writable and the file exists. Any exception is swallowed, so the caller
	 * gets no signal of failure.
	 */
	public void copyDB() {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			if (sd.canWrite()) {
				String currentDBPath = "//data//com.garvanix.merijaan.activity//databases//merijan.db";
				String backupDBPath = "merijan.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					// Copies the whole source file in one transfer, writing from offset 0 of the
					// destination.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Shows or hides the badge. It is posted to the UI thread so the broadcast receiver or any
	 * other thread can call it.
	 */
	public void setNotificationCount(final int ncount) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ncount > 0) {
					tvNotificationCount.setVisibility(View.VISIBLE);
					// Counts above 9 show '9+'; smaller counts get a leading space, so 3 becomes '
					// 3'.
					tvNotificationCount
							.setText(ncount > 9 ? "9+" : " "
									+ Integer.toString(ncount));
				} else {
					tvNotificationCount.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reconnects the socket each time the activity becomes visible, in addition to the call in
		// onCreate.
		this.app.connectSocketIO(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that the recreated activity knows which of the restored fragments is the
		// visible one.
		outState.putString(ARG_CURRENT_TAB, currentTab);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Every case runs the same steps for its own tab. It posts chat-closed unless the target is
	 * the chat tab. Then, only when the target differs from currentTab, it hides the current
	 * fragment, shows the target or creates it from its tag on the first visit, and repaints the
	 * bar.
	 */
	@Override
	public void onClick(View v) {
		Fragment fragment;
		FragmentTransaction ft;
		switch (v.getId()) {
		case R.id.ll_home:
			String taghome = (String) v.getTag();
			if (!taghome.equals(TAG_CHAT)) {
				// Tells listeners the chat screen is no longer in front; this is posted even when
				// the clicked tab is already current.
				EventBus.getDefault().post(new EvtChatFragmentStateChanged(false));
			} 
			// Identity comparison works because both values are TAG_* constants; clicking the
			// current tab does nothing more.
			if (taghome != currentTab) {
				ft = getSupportFragmentManager().beginTransaction();
				// Hides rather than removes, so the fragment keeps its state for the next visit.
				ft.hide(getSupportFragmentManager().findFragmentByTag(
						currentTab));
				fragment = getSupportFragmentManager().findFragmentByTag(taghome);
				if (fragment == null) {
					// On the first visit the tag is the class name, so the fragment is built from
					// it and added under that same tag for later lookups.
					fragment = Fragment.instantiate(this, taghome);
					ft.add(R.id.flTabConatiner, fragment, taghome);
				} else {
					ft.show(fragment);
				}
				ft.commit();
				currentTab = taghome;
				setAllTabColorUnselected();
				// makeTabColorSelected repaints from currentTab right after, so the bar always
				// reflects that field.
				v.setBackgroundColor(tabSelectedColor);
				makeTabColorSelected();
			}
			break;

		case R.id.ll_search:
			String tagsearch = (String) v.getTag();
			if (!tagsearch.equals(TAG_CHAT)) {
				EventBus.getDefault().post(new EvtChatFragmentStateChanged(false));
			}
			if (tagsearch != currentTab) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.hide(getSupportFragmentManager().findFragmentByTag(
						currentTab));
				fragment = getSupportFragmentManager().findFragmentByTag(
						tagsearch);
				if (fragment == null) {
					fragment = Fragment.instantiate(this, tagsearch);
					ft.add(R.id.flTabConatiner, fragment, tagsearch);
				} else {
					ft.show(fragment);
				}
				ft.commit();
				currentTab = tagsearch;
				setAllTabColorUnselected();
				v.setBackgroundColor(tabSelectedColor);
				makeTabColorSelected();
			}
			break;
		case R.id.ll_chat:
			String tagchat = (String) v.getTag();
			if (!tagchat.equals(TAG_CHAT)) {
				EventBus.getDefault().post(new EvtChatFragmentStateChanged(false));
			}
			if (tagchat != currentTab) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.hide(getSupportFragmentManager().findFragmentByTag(
						currentTab));
				fragment = getSupportFragmentManager().findFragmentByTag(tagchat);
				if (fragment == null) {
					fragment = Fragment.instantiate(this, tagchat);
					ft.add(R.id.flTabConatiner, fragment, tagchat);
				} else {
					ft.show(fragment);
				}
				ft.commit();
				currentTab = tagchat;
				setAllTabColorUnselected();
				v.setBackgroundColor(tabSelectedColor);
				makeTabColorSelected();
			}
			break;

		case R.id.ll_notification:
			String tagnotification = (String) v.getTag();
			if (!tagnotification.equals(TAG_CHAT)) {
				EventBus.getDefault().post(new EvtChatFragmentStateChanged(false));
			}
			if (tagnotification != currentTab) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.hide(getSupportFragmentManager().findFragmentByTag(
						currentTab));
				fragment = getSupportFragmentManager().findFragmentByTag(
						tagnotification);
				if (fragment == null) {
					fragment = Fragment.instantiate(this, tagnotification);
					ft.add(R.id.flTabConatiner, fragment, tagnotification);
				} else {
					ft.show(fragment);
				}
				ft.commit();
				currentTab = tagnotification;
				setAllTabColorUnselected();
				v.setBackgroundColor(tabSelectedColor);
				makeTabColorSelected();
			}
			break;

		case R.id.ll_profile:
			String tagprofile = (String) v.getTag();
			if (!tagprofile.equals(TAG_CHAT)) {
				EventBus.getDefault().post(new EvtChatFragmentStateChanged(false));
			}
			if (tagprofile != currentTab) {
				ft = getSupportFragmentManager().beginTransaction();
				ft.hide(getSupportFragmentManager().findFragmentByTag(
						currentTab));
				fragment = getSupportFragmentManager().findFragmentByTag(
						tagprofile);
				if (fragment == null) {
					fragment = Fragment.instantiate(this, tagprofile);
					ft.add(R.id.flTabConatiner, fragment, tagprofile);
				} else {
					ft.show(fragment);
				}
				ft.commit();
				currentTab = tagprofile;
				setAllTabColorUnselected();
				v.setBackgroundColor(tabSelectedColor);
				makeTabColorSelected();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the highlight for currentTab, which also covers an activity restored from
		// saved state.
		makeTabColorSelected();
	}

	/**
	 * Resets tab backgrounds and underline strips to the idle colours; makeTabColorSelected calls
	 * this first and then marks one tab.
	 */
	private void setAllTabColorUnselected() {
		ll_home.setBackgroundColor(tabBgColor);
		ll_search.setBackgroundColor(tabBgColor);
		ll_chat.setBackgroundColor(tabBgColor);
		ll_notification.setBackgroundColor(tabBgColor);
		ll_profile.setBackgroundColor(tabBgColor);
		bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
		bottom_bar1.setBackgroundColor(Color.parseColor("#3b2f31"));
		bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
		bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
		bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
		bottom_bar4.setBackgroundColor(Color.parseColor("#3b2f31"));
	}

	/**
	 * Highlights the tab matching currentTab: it gets the selected background, its hover icon and
	 * the highlight colour on its strip, while the other tabs get their normal icons. If
	 * currentTab matches no constant, only the idle reset is applied.
	 */
	private void makeTabColorSelected() {
		setAllTabColorUnselected();
		if (currentTab == TAG_HOME) {
			ll_home.setBackgroundColor(tabSelectedColor);
			iv_home.setImageResource(R.drawable.home_icon_hover);
			iv_chat.setImageResource(R.drawable.chat_icon_btn);
			iv_noti.setImageResource(R.drawable.notification_icon);
			iv_profile.setImageResource(R.drawable.profile_icon);
			iv_search.setImageResource(R.drawable.search_icon);
			bottom_bar.setBackgroundColor(Color.parseColor("#93001f"));
			bottom_bar1.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar2.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar3.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar4.setBackgroundColor(Color.parseColor("#3b2f31"));
		} else if (currentTab == TAG_SEARCH) {
			ll_search.setBackgroundColor(tabSelectedColor);
			iv_home.setImageResource(R.drawable.home_icon);
			iv_chat.setImageResource(R.drawable.chat_icon_btn);
			iv_noti.setImageResource(R.drawable.notification_icon);
			iv_profile.setImageResource(R.drawable.profile_icon);
			iv_search.setImageResource(R.drawable.search_icon_hover);
			bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar1.setBackgroundColor(Color.parseColor("#93001f"));
			bottom_bar2.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar3.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar4.setBackgroundColor(Color.parseColor("#3b2f31"));
		} else if (currentTab == TAG_CHAT) {
			ll_chat.setBackgroundColor(tabSelectedColor);
			iv_home.setImageResource(R.drawable.home_icon);
			iv_chat.setImageResource(R.drawable.chat_icon_btn_hover);
			iv_noti.setImageResource(R.drawable.notification_icon);
			iv_profile.setImageResource(R.drawable.profile_icon);
			iv_search.setImageResource(R.drawable.search_icon);
			bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar1.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar2.setBackgroundColor(Color.parseColor("#93001f"));
			bottom_bar3.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar4.setBackgroundColor(Color.parseColor("#3b2f31"));
		} else if (currentTab == TAG_NOTIFICATION) {
			ll_notification.setBackgroundColor(tabSelectedColor);
			iv_home.setImageResource(R.drawable.home_icon);
			iv_chat.setImageResource(R.drawable.chat_icon_btn);
			iv_noti.setImageResource(R.drawable.notification_icon_hover);
			iv_profile.setImageResource(R.drawable.profile_icon);
			iv_search.setImageResource(R.drawable.search_icon);
			bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar1.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar2.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar3.setBackgroundColor(Color.parseColor("#93001f"));
			bottom_bar4.setBackgroundColor(Color.parseColor("#3b2f31"));
		} else if (currentTab == TAG_PROFILE) {
			ll_profile.setBackgroundColor(tabSelectedColor);
			iv_home.setImageResource(R.drawable.home_icon);
			iv_chat.setImageResource(R.drawable.chat_icon_btn);
			iv_noti.setImageResource(R.drawable.notification_icon);
			iv_profile.setImageResource(R.drawable.profile_icon_hover);
			iv_search.setImageResource(R.drawable.search_icon);
			bottom_bar.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar1.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar2.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar3.setBackgroundColor(Color.parseColor("#3b2f31"));
			bottom_bar4.setBackgroundColor(Color.parseColor("#93001f"));
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<pNotification> getNotifications() {
		return notifications;
	}

	/**
	 * Replaces the list reference; lists obtained earlier from getNotifications still point to the
	 * old list.
	 */
	public synchronized void setNotifications(
			ArrayList<pNotification> notifications) {
		this.notifications = notifications;
	}

	/**
	 * Back sends the whole task to the background instead of finishing, so the activity, socket
	 * and service stay alive; the key is reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		super.onBackPressed();

	}

	private void callChat(String userid, String username, String userimage) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Starting a service that is already running only delivers another start command to it.
	 */
	public void startService() {
		Intent startIntent = new Intent(this, NotificationService.class);
		startService(startIntent);
	}

	public void stopService() {
		Intent stopIntent = new Intent(this, NotificationService.class);
		stopService(stopIntent);
	}

	/**
	 * Teardown mirrors onCreate. The steps inside try share one catch, so an exception in one
	 * skips the steps after it.
	 */
	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		try {
			this.app.disconnectSocketIO();
			unregisterReceiver(receiver);
			stopService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Reads the count as a string from the EXTRA_OUT extra; a missing extra or non-numeric text
	 * throws here instead of updating the badge.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String value = intent.getExtras().getString("EXTRA_OUT");
			setNotificationCount(Integer.parseInt(value));
		}
	};

	/**
	 * Opens the chat tab for the user named in the event, from any tab. The chat fragment is
	 * created if absent and gets the new chat details either way. It is then shown, and the
	 * previous tab is hidden unless it was already chat.
	 */
	@Subscribe
	public void onEvent(EvtChatWindowChange event){
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CHAT);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(fragment==null){
            fragment = Fragment.instantiate(this, TAG_CHAT);
            ((TabChatFragment)fragment).setChatDetails(new FragmentChatDetails.ChatDetails(event.getId(), event.getName(), event.getImage()));
            ft.add(R.id.flTabConatiner, fragment, TAG_CHAT);
        }
        else{
            ((TabChatFragment)fragment).setChatDetails(new FragmentChatDetails.ChatDetails(event.getId(), event.getName(), event.getImage()));
            ft.show(fragment);
        }
        // Skipped when chat is already current, since hiding that tag would hide the fragment just
        // shown.
        if (currentTab != TAG_CHAT) {
            ft.hide(getSupportFragmentManager().findFragmentByTag(
                    currentTab));
        }
        ft.commit();
        currentTab = TAG_CHAT;
        setAllTabColorUnselected();
        makeTabColorSelected();
	}

	/**
	 * Copies the app database, found by an absolute path built from the package name, to
	 * backupname.db in external storage. This runs only when storage is writable and the file
	 * exists, and every exception is swallowed.
	 */
	public void getDAtabaseFile() {
		// for getting database file
		try {
			File sd = Environment.getExternalStorageDirectory();
			Environment.getDataDirectory();
			if (sd.canWrite()) {
				// For package p this gives '/data/p/databases/merijan.db'.
				String currentDBPath = "/data/"
						+ getPackageName().toString()
						+ "/databases/merijan.db";
				System.out.println("currentDBPath"+currentDBPath);
				String backupDBPath = "backupname.db";
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBPath);
				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB)
							.getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} catch (Exception e) {

		}
	}
}
