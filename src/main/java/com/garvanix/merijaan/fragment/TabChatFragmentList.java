/*
 * Fetches the signed-in user's conversation heads from the server and shows them in a ListView.
 * Taps are forwarded to the parent fragment. onCreateView starts ChatHeadAsyncTask with the
 * receiver_id, and onPostExecute parses the JSON reply into ChatHead objects and sets a new
 * adapter. The parent fragment must implement TabChatFragmentListCallback, because onAttach casts
 * it.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.ChatFragmentListAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.dialog.DlgNetworkError;
import com.garvanix.merijaan.model.ChatHead;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabChatFragmentList extends BaseFragment implements ChatFragmentListAdapter.OnChatFragmentListListener {

	private BaseActivity baseActivity;

	private ListView lv1;
	private TabChatFragmentListCallback callback;
	private ChatFragmentListAdapter chatFragmentListAdapter;

	/**
	 * Backing list for the adapter. It is recreated with each view, then cleared and refilled by
	 * each successful response.
	 */
	private ArrayList<ChatHead> chatHead;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A parent that does not implement the callback throws ClassCastException here. With no
		// parent at all, callback is null and taps are ignored.
		callback = (TabChatFragmentListCallback) getParentFragment();
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public void onDetach() {
		// Dropped on detach, so a tap arriving after this reaches no parent.
		callback = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_chattablist, container, false);


		TextView tv_header = (TextView)v.findViewById(R.id.tv_header);
		lv1 = (ListView) v.findViewById(R.id.list_main);
		tv_header.setTypeface(baseActivity.getHelvaticaFont());
		chatHead = new ArrayList<ChatHead>();

		// The request is made only when connectivity is reported. Otherwise the error dialog shows
		// and the list stays empty.
		if (baseActivity.getConnectivityStatus()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("receiver_id", baseActivity.app.getUserID());
			new ChatHeadAsyncTask().execute(params);
		} else {
			new DlgNetworkError(baseActivity).show();
		}
		return v;
	}

	@Override
	public void OnChatFragmentClick(String id, String name, String image, String msg) {
		if (callback != null) {
			callback.onChatListItemSelected(id, name, image, msg);
		}
	}
	public interface TabChatFragmentListCallback {
		public void onChatListItemSelected(String userId, String displayName, String image, String msg);
	}

	private class ChatHeadAsyncTask extends AsyncTask<HashMap<String, String>, Void, String>
	{
		protected void onPreExecute() {
			super.onPreExecute();
			baseActivity.showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			// Stays null if the post throws, which onPostExecute treats as a failed request.
			String result = null;
			try {
				System.out.println("abc@@@@"+params[0].toString());

				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", baseActivity.app.getXapiKey());

				// params[0] is the receiver_id map from onCreateView, sent as the body through the
				// app's HTTP client along with the API key header.
				result = baseActivity.app.getOKHttpClient().post(Constant.Url.CHATHEADLIST, header,  params[0]);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			System.out.println("result1"+result);
			// request failed, nothing to parse
			if (result == null) {
				baseActivity.dismissProgressBar();
				return;
			}
			try {
				JSONObject jChatlist =new JSONObject(result);

				// Both "status" and "error" must be present. A missing key throws JSONException,
				// which skips the list update but still reaches dismissProgressBar.
				Boolean status = jChatlist.getBoolean("status");
				jChatlist.getString("error");

				if (status) {

					JSONArray JArray = jChatlist.getJSONArray("response");
					chatHead.clear();
					// Each element needs all five string fields. One missing key aborts the loop
					// part way, and no adapter is set for that response.
					for (int i = 0; i < JArray.length(); i++) {

						JSONObject JUsers = JArray.getJSONObject(i);
						String user_id = JUsers.getString("user_id");
						String user_image = JUsers.getString("user_image");
						String name = JUsers.getString("name");
						String message = JUsers.getString("message");
						String time = JUsers.getString("created");

						chatHead.add(new ChatHead(user_id, user_image, name, message, time));
						
					}
					// The fragment is passed twice, once as the host fragment and once as the
					// click listener.
					chatFragmentListAdapter = new ChatFragmentListAdapter(TabChatFragmentList.this, TabChatFragmentList.this, baseActivity, R.layout.row_item_chatlist, chatHead );
					lv1.setAdapter(chatFragmentListAdapter);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a success, a false status, and a parse failure alike, so the spinner
			// shown in onPreExecute always goes away.
			baseActivity.dismissProgressBar();

		}

	}
}
