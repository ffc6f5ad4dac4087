/*
 * Lists users whose names match the text typed into the search box, and opens the profile of a
 * tapped user. The search at a trimmed length of 2 fetches results from the server and caches them
 * in JsonSearchdetails. Each later search at a trimmed length above 3 reuses that cache and
 * filters it on the main thread with a case-insensitive name match. Clearing the cache in the text
 * watcher before a task starts is what makes that task go to the network and show the progress
 * bar.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.SearchListFragmentAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.model.SearchListItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSearchList extends BaseFragment implements
		View.OnClickListener, SearchListFragmentAdapter.OnSearchListClickListener {
	private BaseActivity baseActivity;
	private EditText etSearch;
	private LinearLayout llBack1;
	ArrayList<SearchListItem> SearchList;
	private ListView list;
	private SearchListFragmentAdapter searchListFragmentAdapter;

	/**
	 * Cached server response for the current 2-character search; null means the next task must
	 * fetch. It is set on the background thread and cleared on the main thread.
	 */
	private JSONObject JsonSearchdetails;

	private String keyword;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_searchlist, container, false);
		etSearch = (EditText) v.findViewById(R.id.etSearch);
		llBack1 = (LinearLayout) v.findViewById(R.id.llBack1);
		llBack1.setOnClickListener(this);

		SearchList = new ArrayList<SearchListItem>();
		list = (ListView) v.findViewById(R.id.lv_searchList);

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", baseActivity.app.getUserID());
				params.put("name", s.toString().trim());
				params.put("limit", "25");
				params.put("start", "0");
				params.put("gender", baseActivity.app.getGender());

				// Example: typing "ra" clears the cache and fetches with name "ra", "rah" does
				// nothing, and "rahu" reuses the "ra" results and keeps only names containing
				// "rahu". Typing any text whose trimmed length is 2 starts a new fetch.
				if (baseActivity.getConnectivityStatus()) {
					if (s.toString().trim().length() == 2) {
						keyword = s.toString();
						JsonSearchdetails = null;
						new GetUserSearchList().execute(params);

					} else if (s.toString().trim().length() > 3) {
						keyword = s.toString();
						new GetUserSearchList().execute(params);
					}

				} else {
					Toast.makeText(getActivity(),
							"Please, Check Your Network Connection!",
							Toast.LENGTH_LONG).show();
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

		return v;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.llBack1:
			manualBack();
			break;
		}

	}

	@Override
	public void OnSearchListClick(String id) {
		startActivity(new Intent(getActivity(), OtherUserProfile.class));
		baseActivity.app.setotheruserid(id);
	}

	private class GetUserSearchList extends
			AsyncTask<HashMap<String, String>, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			// Shown only when the cache is empty, which is the same case in which doInBackground
			// makes a network call.
			if (JsonSearchdetails == null) {
				baseActivity.showProgressBar();
			}

		}

		@Override
		protected JSONObject doInBackground(HashMap<String, String>... params) {

			System.out.println("abc@@@@!!!" + params[0].toString());
			JSONObject object = null;
			try {

				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", baseActivity.app.getXapiKey());
				// Only fetch when there is no cached result; longer keywords filter it locally
				if (JsonSearchdetails == null) {
					JsonSearchdetails = new JSONObject(baseActivity.app.getOKHttpClient().post(
							Constant.Url.NORMALSEARCH,
							header, params[0]));
				}
				object = JsonSearchdetails;

			} catch (Exception e) {
				e.printStackTrace();
				// A failed fetch leaves the cache null, so the next search with a trimmed length
				// above 3 tries the network again with that search's own name.
				object = null;
			}
			return object;

		}

		@Override
		protected void onPostExecute(JSONObject response) {

			// Dismissed on every result, including when no progress bar was shown.
			baseActivity.dismissProgressBar();

			try {

				JSONArray JsonSearchArray;
				JSONObject c;
				String search_user_id;
				String search_user_name;
				String search_user_image;
				String country;
				String state;
				String city;

				// Reads this task's own response, the cache as it was when the task ran.
				Boolean status = response.getBoolean("status");

				if (status) {

					if (keyword.length() == 1) {
						JsonSearchArray = response
								.getJSONArray("response");
						SearchList.clear();
						for (int i = 0; i < JsonSearchArray.length(); i++) {

							c = JsonSearchArray.getJSONObject(i);

							search_user_id = c.getString("user_id");
							search_user_name = c.getString("name");
							search_user_image = c.getString("user_image");
							country = c.getString("country");
							state = c.getString("state");

							city = c.getString("city");

							SearchList.add(new SearchListItem(search_user_id,
									search_user_name, search_user_image, country, state,
									city));
						}

						searchListFragmentAdapter = new SearchListFragmentAdapter(
								FragmentSearchList.this,
								FragmentSearchList.this,
								(BaseActivity) getActivity(),
								R.layout.row_item_searchlist, SearchList);
						list.setAdapter(searchListFragmentAdapter);
					} else {

						JsonSearchArray = response
								.getJSONArray("response");
						SearchList.clear();
						for (int i = 0; i < JsonSearchArray.length(); i++) {

							c = JsonSearchArray.getJSONObject(i);
							search_user_id = c.getString("user_id");
							search_user_name = c.getString("name");
							search_user_image = c.getString("user_image");
							country = c.getString("country");
							state = c.getString("state");

							city = c.getString("city");

							// Filters with the untrimmed keyword lowercased in the default locale.
							// The 2-character search passes through here too, so its server
							// results are also filtered by name. A keyword with a trailing space,
							// such as "ra ", keeps only names that contain "ra ".
							if (search_user_name.toLowerCase().contains(keyword.toLowerCase())) {

							SearchList.add(new SearchListItem(search_user_id,
									search_user_name, search_user_image, country, state,
									city));
							}
						}

						searchListFragmentAdapter = new SearchListFragmentAdapter(
								FragmentSearchList.this,
								FragmentSearchList.this,
								(BaseActivity) getActivity(),
								R.layout.row_item_searchlist, SearchList);
						list.setAdapter(searchListFragmentAdapter);
					}

				} else {
					Toast.makeText(getActivity(), "try again", Toast.LENGTH_LONG)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
