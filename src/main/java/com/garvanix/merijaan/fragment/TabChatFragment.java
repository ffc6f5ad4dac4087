/*
 * Runs the chat tab as a container of child fragments in R.id.flTabChat: a conversation list at
 * the bottom, with conversation screens pushed over it as back stack entries. When chatDetails is
 * set before the view is built or before the tab is shown again, the tab opens straight onto that
 * conversation. The list reports taps through TabChatFragmentListCallback. An EvtOpenChatThread
 * event swaps everything for a single thread, and manualBack pops one level.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.events.EvtChatFragmentStateChanged;
import com.garvanix.merijaan.events.EvtOpenChatThread;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabChatFragment extends BaseFragment implements TabChatFragmentList.TabChatFragmentListCallback {
	
	private BaseActivity baseActivity;
	
	/**
	 * The conversation to open on entry. Nothing here clears it, so every time the tab is shown
	 * again it is re-applied in onHiddenChanged.
	 */
	private FragmentChatDetails.ChatDetails chatDetails;
	public FragmentChatDetails.ChatDetails getChatDetails() {
		return chatDetails;
	}

	public void setChatDetails(FragmentChatDetails.ChatDetails chatDetails) {
		this.chatDetails = chatDetails;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_chattab, container, false);
		
		if (chatDetails != null) {
			// Children are only built when the container is empty, so a child fragment manager
			// that already holds fragments does not get a second set stacked on top.
			if (getChildFragmentManager().findFragmentById(R.id.flTabChat) == null) {
				FragmentChatDetails fragmentChatDetails = new FragmentChatDetails();
				fragmentChatDetails.setChatDetails(chatDetails);
				
				// The list goes in first with no back stack entry, and the details screen then
				// replaces it with one, so popping that entry brings the list back. The two
				// commits run in order.
				getChildFragmentManager().beginTransaction().add(R.id.flTabChat, new TabChatFragmentList()).commit();
				getChildFragmentManager().beginTransaction().replace(R.id.flTabChat, fragmentChatDetails, "CHAT_DETAILS").addToBackStack(null).commit();
			}
		} else {
			if (getChildFragmentManager().findFragmentById(R.id.flTabChat) == null) {
				getChildFragmentManager().beginTransaction().add(R.id.flTabChat, new TabChatFragmentList()).commit();
			}
		}
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// A conversation still on show hears new messages again (leaving the tab closed it).
			if (getChildFragmentManager().findFragmentById(R.id.flTabChat) instanceof FragmentChatDetails) {
				EventBus.getDefault().post(new EvtChatFragmentStateChanged(true));
			}
			if (chatDetails != null) {
				// Every replace in this class uses the "CHAT_DETAILS" tag, but the screen added by
				// onEvent has none. In that case the lookup returns null and a new tagged screen
				// is pushed.
				FragmentChatDetails fragmentChatDetails = (FragmentChatDetails) getChildFragmentManager().findFragmentByTag("CHAT_DETAILS");
				
				if (fragmentChatDetails == null) {
					fragmentChatDetails = new FragmentChatDetails();
					fragmentChatDetails.setChatDetails(chatDetails);
					getChildFragmentManager().beginTransaction().replace(R.id.flTabChat, fragmentChatDetails, "CHAT_DETAILS").addToBackStack(null).commit();
				} else {
					// An existing details screen is reused and redrawn in place rather than
					// pushing another copy onto the back stack.
					fragmentChatDetails.setChatDetails(chatDetails);
					fragmentChatDetails.redrawView();
				}
			}
		}
	}

	@Subscribe
	public void onEvent(EvtOpenChatThread e) {
		// Clears the back stack, then removes every child fragment, the list included, so the
		// opened thread becomes the tab's only content. It is added without a tag or back stack entry.
		getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// getFragments still reports the fragments that the pop just removed, as null entries.
		List<Fragment> fragmnentList = getChildFragmentManager().getFragments();
		int totalFragment = fragmnentList.size();
		
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		for(int i = 0; i < totalFragment; i++) {
			// The popped fragments leave empty slots in the list.
			if (fragmnentList.get(i) != null) {
				ft.remove(fragmnentList.get(i));
			}
		}
		ft.commit();

		// The container was emptied above, so add is enough here and there is no earlier state to
		// go back to.
		FragmentChatDetails fragmentChatDetails = new FragmentChatDetails();
		
		final FragmentChatDetails.ChatDetails chatDetails = new FragmentChatDetails.ChatDetails(e.getId(), e.getName(), e.getImage());
		fragmentChatDetails.setChatDetails(chatDetails);
		
		getChildFragmentManager().beginTransaction().add(R.id.flTabChat, fragmentChatDetails).commit();
		
	}
	
	@Override
	public void onChatListItemSelected(String id, String name, String image, String msg) {
		FragmentChatDetails fragmentChatDetails = new FragmentChatDetails();
		
		FragmentChatDetails.ChatDetails chatDetail = new FragmentChatDetails.ChatDetails(id, name, image);
		fragmentChatDetails.setChatDetails(chatDetail);
		
		getChildFragmentManager().beginTransaction().replace(R.id.flTabChat, fragmentChatDetails, "CHAT_DETAILS").addToBackStack(null).commit();
	}

	@Override
	public void manualBack() {
		// Only one entry is popped, and it is popped asynchronously. With the list alone in the
		// container, the back stack is empty and nothing changes.
		getChildFragmentManager().popBackStack();
	}
}
