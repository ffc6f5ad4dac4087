/*
 * Shows one conversation between the signed-in user and the contact in chatDetails, loading rows
 * from the activity's local database into a ChatHistryAdapter and sending messages, typing notices
 * and read receipts over the app's socket. drawView binds every control and reads chatDetails at
 * once, so setChatDetails must come before the view is created. Socket results arrive as EventBus
 * events, handled only between onResume and onPause; chat and read events reload the whole history
 * from the database and install a new adapter rather than patching rows. A Handler shares the
 * isTyping flag with the text watcher to throttle typing notices, and hides the typing label after
 * a delay.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.ChatHistryAdapter;
import com.garvanix.merijaan.events.EvtChatFragmentStateChanged;
import com.garvanix.merijaan.events.EvtChatReceived;
import com.garvanix.merijaan.events.EvtForceOpenChat;
import com.garvanix.merijaan.events.EvtMarkasReadIn;
import com.garvanix.merijaan.events.EvtTyping;
import com.garvanix.merijaan.in_app_parches.ShowSubcription;
import com.garvanix.merijaan.model.Chat;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Expects to be nested in a TabChatFragment, whose manualBack the back button calls when a parent
 * fragment exists.
 */
public class FragmentChatDetails extends Fragment {
	private BaseActivity baseActivity;
	private LinearLayout bt_back;
	private EmojiconEditText et_chat;
	private LinearLayout llSendchat, llemoji;
	private TextView tvType;
	private ImageView ivemojikeybord;
	/**
	 * Other participant of the conversation; drawView dereferences it for the header and the
	 * history query, so it must be set first.
	 */
	public ChatDetails chatDetails;
	private TextView tv_header;
	/**
	 * Static, so it refers to the list bound by whichever instance last ran drawView.
	 */
	private static ListView lvChatdetails;
	/**
	 * Backing list given to the adapter; each reload replaces it with a fresh list from the
	 * database and builds a new adapter around it.
	 */
	private ArrayList<Chat> chat = new ArrayList<Chat>();
	private ChatHistryAdapter chatHistryAdapter;

	private LinearLayout lldelete, llundelete;
	private String deleted_message_id = "";
	/**
	 * Starts at -1 and only drives a scroll after a delete when above 3, so at its initial value
	 * no scroll happens.
	 */
	private int deleted_message_pos = -1;
	
	/**
	 * Ids chosen for deletion, stored by DeleteChat when it shows the delete button.
	 */
	private ArrayList<String> selectedMessageIds;

	public ChatDetails getChatDetails() {
		return chatDetails;
	}

	public void setChatDetails(ChatDetails chatDetails) {
		this.chatDetails = chatDetails;
	}

	public FragmentChatDetails() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		v = inflater.inflate(R.layout.chat_histry, container, false);
		// Marks the chat screen as active; onHiddenChanged later posts the hidden flag and
		// onDestroyView posts false.
		EventBus.getDefault().post(new EvtChatFragmentStateChanged(true));
		
		drawView(v);
		return v;
	}

	/**
	 * Rebinds all controls and listeners on the current root view and reloads the history for the
	 * current chatDetails; getView() is non-null only while the view exists.
	 */
	public void redrawView() {
		drawView(getView());
	}
	// 1: hide the typing indicator, 2: allow sending the next typing notice
	private Handler handler =new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tvType.setVisibility(View.GONE);
			
				break;
			case 2:
				isTyping=true;
				break;
			default:
				break;
			}
		}
		};
		/**
		 * True when the next keystroke may send a typing notice; the text watcher clears it and
		 * handler message 2, sent 3000 ms later, sets it back.
		 */
		public boolean isTyping=true;
	

	private void drawView(View v) {
		View rootView=v.findViewById(R.id.rootview);
		bt_back = (LinearLayout) v.findViewById(R.id.bt_back);
		lvChatdetails = (ListView) v.findViewById(R.id.llChatdetails);
		llSendchat = (LinearLayout) v.findViewById(R.id.llSendchat);
		ivemojikeybord = (ImageView) v.findViewById(R.id.ivemojikeybord);
		et_chat = (EmojiconEditText) v.findViewById(R.id.et_chat);
		llemoji = (LinearLayout) v.findViewById(R.id.llemoji);
		tvType = (TextView) v.findViewById(R.id.tvType);
		tv_header = (TextView) v.findViewById(R.id.tv_header);

		lldelete = (LinearLayout) v.findViewById(R.id.lldelete);
		llundelete = (LinearLayout) v.findViewById(R.id.llundelete);

		tv_header.setTypeface(baseActivity.getHelvaticaFont());
		et_chat.setTypeface(baseActivity.getHelvaticaFont());

		
		

		// Rejects any input containing a digit
		InputFilter filter = new InputFilter() {

		   public CharSequence filter(CharSequence source, int start,
		        int end, Spanned dest, int dstart, int dend) {

		    // An empty source means characters are being removed, so deletions pass through
		    // unchanged.
		    if(source.equals("")){
		     return source;
		    }

		    // A pasted chunk such as "ab1" matches and is replaced by nothing, so the whole
		    // inserted chunk is dropped, not only the digit.
		    if(source.toString().matches(".*[0-9].*")){
		     return "";
		    }
		    return source;
		   }
		};

		et_chat.setFilters(new InputFilter[] {filter});
		
		tvType.setVisibility(View.GONE);
		
		
		// Queried with the current user's id first and the contact's id second; the same pair is
		// used by every reload below.
		chat = baseActivity.db.getChatHistory(baseActivity.app.getUserID(),
				chatDetails.getUserId());
		tv_header.setText(chatDetails.getUserName());
		chatHistryAdapter = new ChatHistryAdapter(baseActivity, this,
				R.layout.row_item_chathistry, chat);
		lvChatdetails.setAdapter(chatHistryAdapter);
		

		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TabChatFragment tabChatFragment=(TabChatFragment)getParentFragment();
				if (tabChatFragment!=null) {
					tabChatFragment.manualBack();
				}
			}
		});

		
		
		
		llSendchat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String caption;
				try {
					
					// The subscription query is emitted first, but the check below reads the pay
					// status already held by app, not any reply to this emit.
					baseActivity.app.mSocket.getSocket().emit("userSubscribed");
					
					// Status 0 opens the subscription screen and sends nothing, 1 sends, and any
					// other value does nothing.
					if(baseActivity.app.getpay_status() == 0) {
						startActivity(new Intent(getActivity(), ShowSubcription.class));
						System.out.println("isUserSubscribedResponse. "+baseActivity.app.getpay_status());
					}
					else if(baseActivity.app.getpay_status() == 1) {
						// Whitespace-only input fails the trimmed length check and is not sent,
						// while accepted text is sent with its spaces intact.
						if (et_chat.getText()
								.toString().trim().length() > 0) {

							// The text is encoded to UTF-8 bytes and then Base64 with DEFAULT
							// flags, which wraps output lines at 76 characters and ends with a
							// newline.
							caption = Base64.encodeToString(et_chat.getText()
									.toString().getBytes("UTF-8"), Base64.DEFAULT);

							JSONObject jsendchat = new JSONObject();

							jsendchat.put("sender_id",
									baseActivity.app.getUserID());
							jsendchat.put("receiver_id",
									chatDetails.getUserId());

							jsendchat.put("message", caption);
							// The send time in milliseconds serves as the message token.
							jsendchat.put("token", System.currentTimeMillis());

							// The field is cleared before the emit, so the text is gone from the
							// input even if emitting throws.
							et_chat.setText("");

							baseActivity.app.mSocket.getSocket().emit(
									"doChat", jsendchat);
						}
					}
				} catch (Exception e) {

				}

			}
		});
		// Anchored on the layout's root view so the popup can size itself against the soft
		// keyboard.
		final EmojiconsPopup popup = new EmojiconsPopup(rootView,getActivity());

		// Will automatically set size according to the soft keyboard size
		popup.setSizeForSoftKeyboard();

		// If the emoji popup is dismissed, change emojiButton to smiley icon
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				changeEmojiKeyboardIcon(ivemojikeybord,
						R.drawable.smiley);
			}
		});

		// If the text keyboard closes, also dismiss the emoji popup
		popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

			@Override
			public void onKeyboardOpen(int keyBoardHeight) {

			}

			@Override
			public void onKeyboardClose() {
				if (popup.isShowing())
					popup.dismiss();
			}
		});

		// On emoji clicked, add it to edittext
		popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				if (et_chat == null || emojicon == null) {
					return;
				}

				// A start below 0 means the field has no cursor, so the emoji is appended;
				// otherwise it replaces the selection, using min and max because a reversed
				// selection such as start 5, end 2 still covers characters 2 to 5.
				int start = et_chat.getSelectionStart();
				int end = et_chat.getSelectionEnd();
				if (start < 0) {
					et_chat.append(emojicon.getEmoji());
				} else {
					et_chat.getText().replace(Math.min(start, end),
							Math.max(start, end), emojicon.getEmoji(), 0,
							emojicon.getEmoji().length());
				}
			}
		});

		// On backspace clicked, emulate the KEYCODE_DEL key event
		popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

			@Override
			public void onEmojiconBackspaceClicked(View v) {
				// As an ACTION_DOWN, the field handles this exactly like a hardware delete key
				// press.
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0,
						0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
				et_chat.dispatchKeyEvent(event);
			}
		});

		// To toggle between text keyboard and emoji keyboard keyboard(Popup)
		ivemojikeybord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("!popup.isShowing()o");
				// If popup is not showing => emoji keyboard is not visible, we
				// need to show it
				if (!popup.isShowing()) {
					System.out.println("!popup.isShowing()");
					// If keyboard is visible, simply show the emoji popup
					if (popup.isKeyBoardOpen()) {
						System.out.println("popup.isKeyBoardOpen()");
						popup.showAtBottom();
						changeEmojiKeyboardIcon(ivemojikeybord,
								R.drawable.ic_action_keyboard);
					}

					// else, open the text keyboard first and immediately after
					// that show the emoji popup
					else {

						System.out.println("popup.isKeyBoardOpen()....");
						et_chat.setFocusableInTouchMode(true);
						et_chat.requestFocus();
						popup.showAtBottomPending();
						final InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(et_chat,
								InputMethodManager.SHOW_IMPLICIT);
						changeEmojiKeyboardIcon(ivemojikeybord,
								R.drawable.ic_action_keyboard);
					}
				}

				// If popup is showing, simply dismiss it to show the undelying
				// text keyboard
				else {
					System.out.println("!popup.isShowing().....");
					popup.dismiss();
				}
			}
		});

		et_chat.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only non-empty text counts, so clearing the field sends no notice.
				if (s.length() > 0) {
					try {
						if(isTyping){
							isTyping=false;
							JSONObject jsTyping = new JSONObject();

							jsTyping.put("sender_id", baseActivity.app.getUserID());
							jsTyping.put("receiver_id", chatDetails.getUserId());
							baseActivity.app.mSocket.getSocket().emit("typing", jsTyping);
							// At most one notice per 3000 ms: keystrokes at 0, 1 and 2.5 seconds
							// send one notice, and the next keystroke at 3 seconds or later sends
							// another.
							handler.sendEmptyMessageDelayed(2, 3000);
						}
						
					} catch (Exception e) {

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Lets the user pick several rows in a modal action mode, the selection from which reaches
		// DeleteChat.
		lvChatdetails.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

		lvChatdetails.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Mark visible unread messages from the other user as read
				for (int i = 0; i < visibleItemCount; i++) {
					
					// Runs on every scroll callback, so the same message can be reported again
					// until its stored status turns read, which the EvtMarkasReadIn handler does
					// through UpdateMessageStutas.
					if (!chat.get(firstVisibleItem + i).getSenderId().equalsIgnoreCase(baseActivity.app.getUserID()) && !baseActivity.db.getReadStatus(chat.get(firstVisibleItem + i).getMessage_id())){
						try {
							JSONObject read = new JSONObject();

							read.put("message_id", chat.get(firstVisibleItem + i).getMessage_id());

							System.out.println("abccccccc   " + read.toString());
							baseActivity.app.mSocket.getSocket().emit("markAsRead", read);

						} catch (Exception e) {

						}
					}
				}
			}
		});

		lldelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				// selectedMessageIds is filled by DeleteChat; the whole history is reloaded
				// afterwards rather than single rows being removed.
				if(selectedMessageIds.size() > 0) {
					for(int i =0 ; i <selectedMessageIds.size();i++)
					{
						// Each id is deleted in the local database only; nothing is emitted to the
						// socket here.
						baseActivity.db.deleteMessage(selectedMessageIds.get(i));
					    System.out.println("lenght!!" + String.valueOf(deleted_message_id.length()));
					} 
					chat.clear();
					chat = baseActivity.db.getChatHistory(baseActivity.app.getUserID(),chatDetails.getUserId());
					chatHistryAdapter = new ChatHistryAdapter(baseActivity, FragmentChatDetails.this,R.layout.row_item_chathistry, chat);
					lvChatdetails.setAdapter(chatHistryAdapter);
					deleted_message_id = "";
					// Re-scrolls only when the remembered position lies beyond the first four
					// rows, index 3.
					if(deleted_message_pos > 3) {
						lvChatdetails.setSelection(deleted_message_pos);
					}
				}
				
				// The buttons swap back after every click, including when no ids were selected.
				lldelete.setVisibility(View.GONE);
				llundelete.setVisibility(View.VISIBLE);
			}
		});
	}
	@Subscribe
	public void onEvent(final EvtMarkasReadIn evt) {
		
			// Subscribers run on the posting thread by default, so the status update and list
			// rebuild are moved onto the UI thread.
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String message_id = evt.getMessageId();
					
					
					baseActivity.db.UpdateMessageStutas(message_id);
					
								chat.clear();
								chat = baseActivity.db.getChatHistory(
										baseActivity.app.getUserID(),
										chatDetails.getUserId());
								chatHistryAdapter = new ChatHistryAdapter(
										baseActivity, FragmentChatDetails.this,
										R.layout.row_item_chathistry, chat);
								lvChatdetails.setAdapter(chatHistryAdapter);
							}
			});
			
		}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		EventBus.getDefault().post(new EvtChatFragmentStateChanged(hidden));
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().post(new EvtChatFragmentStateChanged(false));
		super.onDestroyView();
	}

	@Subscribe
	public void onEvent(final EvtChatReceived event) {
		// The typing label is hidden for any received chat, before the payload is checked.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("Chat Received " + event.getReceiveChat());
					tvType.setVisibility(View.GONE);
					
					// Only the first entry of the "chat" array is read; the payload itself is not
					// stored here, the list is reread from the database instead.
					JSONObject c = event.getReceiveChat().getJSONArray("chat").getJSONObject(0);

					String sender_id = c.getString("sender_id");
					// getString throws when a key is absent, so a payload lacking receiver_id or
					// message skips the reload and only prints the stack trace.
					c.getString("receiver_id");
					c.getString("message");
					

					// Reloads only for messages from the open contact or from the current user, so
					// chats with other people leave this screen untouched.
					if (sender_id.equalsIgnoreCase(chatDetails.getUserId())
							|| sender_id.equalsIgnoreCase(baseActivity.app.getUserID())) {
						chat.clear();
						chat = baseActivity.db.getChatHistory(
								baseActivity.app.getUserID(),
								chatDetails.getUserId());
						chatHistryAdapter = new ChatHistryAdapter(
								baseActivity, FragmentChatDetails.this,
								R.layout.row_item_chathistry, chat);
						lvChatdetails.setAdapter(chatHistryAdapter);
					}

					
				} catch (final Exception e) {
					e.printStackTrace();
				}
			
			}
		});
	}

	@Subscribe
	public void onEvent(final EvtTyping event) {

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					System.out.println("ISTYPING  " + event.getIstypingChat());
					// Reads the first entry of the "data" array; a missing key throws and is
					// silently ignored.
					JSONObject c = event.getIstypingChat().getJSONArray("data")
							.getJSONObject(0);

					String sender_id = c.getString("sender_id");
					c.getString("sender_name");
					// Notices from anyone but the open contact are ignored; a matching one shows
					// the label and schedules handler message 1 to hide it 5000 ms later.
					if(sender_id.equalsIgnoreCase(chatDetails.getUserId())) {
						tvType.setVisibility(View.VISIBLE);
						tvType.setText(chatDetails.getUserName()+ " is typing..");
						handler.sendEmptyMessageDelayed(1, 5000);
					}
					

				} catch (final Exception e) {

				}
			
			}
		});
	}

	@Subscribe
	public void onEvent(final EvtForceOpenChat event) {
		// Unlike the other handlers this one updates the list directly on whatever thread posted
		// the event, without clearing the previous list.
		chat = baseActivity.db.getChatHistory(baseActivity.app.getUserID(),
				chatDetails.getUserId());
		chatHistryAdapter = new ChatHistryAdapter(baseActivity,
				FragmentChatDetails.this, R.layout.row_item_chathistry, chat);
		lvChatdetails.setAdapter(chatHistryAdapter);

	}

	private void changeEmojiKeyboardIcon(ImageView iconToBeChanged,
			int drawableResourceId) {
		iconToBeChanged.setImageResource(drawableResourceId);
	}

	/**
	 * Plain holder for the contact's id, display name and image, with no validation in its
	 * setters.
	 */
	public static class ChatDetails {
		private String userId;
		private String userName;
		private String userImage;

		public ChatDetails(String userId, String userName, String userImage) {
			super();
			this.userId = userId;
			this.userName = userName;
			this.userImage = userImage;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserImage() {
			return userImage;
		}

		public void setUserImage(String userImage) {
			this.userImage = userImage;
		}
	}

	
	/**
	 * Keeps the given list itself, not a copy, and shows the delete button in place of the
	 * undelete one until that button is clicked.
	 */
	public void DeleteChat(ArrayList<String> selectedMessageIds) {
	 this.selectedMessageIds = selectedMessageIds;
	 lldelete.setVisibility(View.VISIBLE);
	 llundelete.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment receives events from here until onPause, where it unregisters again.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Guarded so a pause without a matching registration does not call unregister on an
		// unknown subscriber.
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
