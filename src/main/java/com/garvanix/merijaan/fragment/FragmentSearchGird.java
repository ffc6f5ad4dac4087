/*
 * Shows a grid of users returned by one search endpoint and opens the profile of a user whose cell
 * is tapped. A default request with an empty name and a limit of 100 runs in three cases: when the
 * view is created, when the fragment is shown again and when it becomes visible to the user. Typed
 * text, or a tap on the search row, sends a request with the trimmed text and a limit of 25. Both
 * kinds of request run on an AsyncTask that posts the parameter map with version and API-key
 * headers, then parses the JSON on the main thread into SearchList, which backs a new grid
 * adapter. Every path relies on onAttach having stored the BaseActivity, whose app object supplies
 * the user id, gender, key and HTTP client.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.adapter.SearchGirdFragmentAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.model.SearchListItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSearchGird extends BaseFragment implements
		View.OnClickListener, SearchGirdFragmentAdapter.OnSearchGirdClickListener {
	private BaseActivity baseActivity;
	private EditText etSearch;
	private LinearLayout llBack1;
	private LinearLayout ll_search_list;
	/**
	 * Rows shown in the grid. It is created in onCreateView, emptied and refilled by each
	 * successful response, and handed to the app object when a cell is tapped, so it must exist
	 * before any task finishes.
	 */
	ArrayList<SearchListItem> SearchList;
	private GridView gv_search;
	private SearchGirdFragmentAdapter searchGirdFragmentAdapter;

	/**
	 * Last parsed search response. Both tasks write it on the background thread, and each
	 * onPostExecute reads the response argument it receives, not this field.
	 */
	private JSONObject JsonSearchdetails;

	/**
	 * Raw, untrimmed text that started the latest typed search. GetUserSearchList reads it when a
	 * response arrives, so it reflects the newest request rather than the text of that task's own
	 * request.
	 */
	private String keyword;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search_gird, container,
				false);
		etSearch = (EditText) v.findViewById(R.id.etSearch);
		llBack1 = (LinearLayout) v.findViewById(R.id.llBack1);
		ll_search_list = (LinearLayout) v.findViewById(R.id.ll_search_list);

		llBack1.setOnClickListener(this);
		ll_search_list.setOnClickListener(this);

		SearchList = new ArrayList<SearchListItem>();
		gv_search = (GridView) v.findViewById(R.id.gv_search);

		// Initial load: an empty name with start 0 and limit 100 asks for the first 100 results.
		// Unlike onHiddenChanged, this load makes no connectivity check.
		HashMap<String, String> params_default = new HashMap<String, String>();
		params_default.put("user_id", baseActivity.app.getUserID());
		params_default.put("name", "");
		params_default.put("limit", "100");
		params_default.put("start", "0");
		params_default.put("gender", baseActivity.app.getGender());
		new GetUserSearchListDefaultAsyntask().execute(params_default);

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke, and a request goes out only when the trimmed length is
				// exactly 2 or more than 3. Typing "ab" fetches, "abc" does not, and "abcd" and
				// each longer text fetch again. Lengths 0, 1 and 3 do nothing, so deleting back to
				// one letter leaves the last results in the grid.
				if (baseActivity.getConnectivityStatus()) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("user_id", baseActivity.app.getUserID());
					params.put("name", etSearch.getText().toString().trim());
					params.put("limit", "25");
					params.put("start", "0");
					params.put("gender", baseActivity.app.getGender());

					if (etSearch.getText().toString().trim().length() == 2) {
						// The keyword keeps the untrimmed text while the request uses the trimmed
						// one, so "ab " is sent as "ab" but stored with its space.
						keyword = etSearch.getText().toString();
						// If this request then fails, its response is null and onPostExecute stops
						// in its catch block without touching the list.
						JsonSearchdetails = null;
						new GetUserSearchList().execute(params);

					} else if (etSearch.getText().toString().trim().length() > 3) {
						keyword = etSearch.getText().toString();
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
	public void
			onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Reloads the default 100-result list each time the fragment is shown, which replaces any
		// typed search results. When offline it is skipped without a message.
		if (!hidden) {
			if (baseActivity.getConnectivityStatus()) {
				HashMap<String, String> params_default = new HashMap<String, String>();
				params_default.put("user_id", baseActivity.app.getUserID());
				params_default.put("name", "");
				params_default.put("limit", "100");
				params_default.put("start", "0");
				params_default.put("gender", baseActivity.app.getGender());
				new GetUserSearchListDefaultAsyntask().execute(params_default);
			}

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Same default load as onCreateView but without a connectivity check. It dereferences
		// baseActivity, which only onAttach sets.
		if (isVisibleToUser) {
			HashMap<String, String> params_default = new HashMap<String, String>();
			params_default.put("user_id", baseActivity.app.getUserID());
			params_default.put("name", "");
			params_default.put("limit", "100");
			params_default.put("start", "0");
			params_default.put("gender", baseActivity.app.getGender());
			new GetUserSearchListDefaultAsyntask().execute(params_default);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.llBack1:
			manualBack();
			break;
		// Re-runs the typed search with the current trimmed text whatever its length, including
		// empty.
		case R.id.ll_search_list:
			keyword = etSearch.getText().toString();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", baseActivity.app.getUserID());
			params.put("name", etSearch.getText().toString().trim());
			params.put("limit", "25");
			params.put("start", "0");
			params.put("gender", baseActivity.app.getGender());

			if (baseActivity.getConnectivityStatus()) {

				new GetUserSearchList().execute(params);

			} else {
				Toast.makeText(getActivity(),
						"Please, Check Your Network Connection!",
						Toast.LENGTH_LONG).show();
			}

			break;
		}

	}

	@Override
	public void OnSearchGirdClick(int pos, String id) {
		// Stores the list and the tapped position, as a string, on the app object before starting
		// the profile screen. This keeps pos paired with the same list the grid is showing.
		baseActivity.app.setBaseFragmentSearchList(SearchList);

		Intent i = new Intent(getActivity(), OtherUserProfile.class);
		baseActivity.app.setotheruserid(id);
		baseActivity.app.setotheruseridPosition(String.valueOf(pos));
		baseActivity.app.setOpenOtherUserProSearch("yes");
		getActivity().startActivity(i);
	}

	/**
	 * Loads the default list, with a progress bar shown from onPreExecute until the response is
	 * handled.
	 */
	private class GetUserSearchListDefaultAsyntask extends
			AsyncTask<HashMap<String, String>, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			baseActivity.showProgressBar();
		}

		@Override
		protected JSONObject doInBackground(HashMap<String, String>... params) {

			System.out.println("abc@@@@!!!" + params[0].toString());
			JSONObject object = null;
			// On any failure, whether network or JSON parsing, object stays null and that null is
			// what onPostExecute receives.
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", baseActivity.app.getXapiKey());

				object = new JSONObject(baseActivity.app.getOKHttpClient().post(
						Constant.Url.NORMALSEARCH,
						header, params[0]));
				JsonSearchdetails = object;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;

		}

		@Override
		protected void onPostExecute(JSONObject response) {
			System.out.println("#### Search Default Response: " + response);
			// Dismissed before parsing, so the progress bar is cleared even when parsing throws.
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

				// A null response or a missing "status" throws here and is caught, so the grid keeps
				// its previous contents. A false status shows "try again".
				Boolean status = response.getBoolean("status");

				if (status) {

					JsonSearchArray = response
							.getJSONArray("response");
					// Cleared only after the array has been read, so a response without a
					// "response" array leaves the old rows. A row missing any of the six string
					// fields throws and stops the loop there, keeping the rows parsed before it.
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
								search_user_name, search_user_image, country,
								state, city));
						baseActivity.onHideKeyBoard();
						
						// The adapter is rebuilt and set once per row, so the grid shows the
						// complete list only after the last row. With an empty array the list is
						// cleared but no new adapter is set.
						searchGirdFragmentAdapter = new SearchGirdFragmentAdapter(
								FragmentSearchGird.this,
								FragmentSearchGird.this,
								(BaseActivity) getActivity(),
								R.layout.row_item_searchlist, SearchList);
						gv_search.setAdapter(searchGirdFragmentAdapter);
						baseActivity.onHideKeyBoard();

					}
				} else {
					Toast.makeText(getActivity(), "try again", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Runs a typed search without a progress bar. Nothing ties a response to the request that made
	 * it, so the grid shows the results of whichever task's onPostExecute runs last.
	 */
	private class GetUserSearchList extends
			AsyncTask<HashMap<String, String>, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected JSONObject doInBackground(HashMap<String, String>... params) {

			System.out.println("####Search Request"+params[0].toString());
			JSONObject object = null;
			try {

				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", baseActivity.app.getXapiKey());
				
				object = new JSONObject(baseActivity.app.getOKHttpClient().post(
						Constant.Url.NORMALSEARCH,
						header, params[0]));
				JsonSearchdetails = object;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;

		}

		@Override
		protected void onPostExecute(JSONObject response) {
			System.out.println("#### Search Response: " + response);
			
			try {

				JSONArray JsonSearchArray;
				JSONObject c;
				String search_user_id;
				String search_user_name;
				String search_user_image;
				String country;
				String state;
				String city;

				Boolean status = response.getBoolean("status");

				if (status) {

					// Both branches replace the list with every row of the response in the same
					// way.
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

						searchGirdFragmentAdapter = new SearchGirdFragmentAdapter(
								FragmentSearchGird.this,
								FragmentSearchGird.this,
								(BaseActivity) getActivity(),
								R.layout.row_item_searchlist, SearchList);
						gv_search.setAdapter(searchGirdFragmentAdapter);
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

							SearchList.add(new SearchListItem(search_user_id,
									search_user_name, search_user_image, country, state,
									city));
						}

					}
					// Built for either branch, so after a one-character keyword the adapter is set
					// twice in a row.
					searchGirdFragmentAdapter = new SearchGirdFragmentAdapter(
							FragmentSearchGird.this,
							FragmentSearchGird.this,
							(BaseActivity) getActivity(),
							R.layout.row_item_searchlist, SearchList);
					gv_search.setAdapter(searchGirdFragmentAdapter);

				} else {
					// A false status leaves the grid as it was.
					Toast.makeText(getActivity(), "try again", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
