/*
 * Loads the list of report reasons from the server when the screen opens and shows them through
 * ReportUserAdapter, with this activity as the adapter's click listener. A reason click arrives in
 * OnReportListClick, which posts a report from the current user against the application's
 * other-user ID. On a true status the screen closes and a toast confirms the report. Both tasks
 * show the progress bar before the request and dismiss it when the result arrives. Each request
 * first checks connectivity and shows a toast instead when the check fails.
 */
package com.garvanix.merijaan.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.R;
import com.garvanix.merijaan.adapter.ReportUserAdapter;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.model.Report;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUserType extends BaseActivity implements View.OnClickListener,
		ReportUserAdapter.OnReportListClickListener {
	private TextView report;
	private ReportUserAdapter reportUserAdapter;
	private ListView lvReport;
	private ArrayList<Report> reportUser;
	private ImageView iv_backbtn;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_reporttype);
		report = (TextView) findViewById(R.id.report);
		lvReport = (ListView) findViewById(R.id.lvReport);
		iv_backbtn = (ImageView) findViewById(R.id.iv_backbtn);
		iv_backbtn.setOnClickListener(this);
		report.setTypeface(getHelvaticaFont());
		this.reportUser = new ArrayList<Report>();

		// The reasons request sends an empty body; only the headers added in GetReportList
		// identify the caller.
		HashMap<String, String> params = new HashMap<String, String>();
		if (getConnectivityStatus()) {
			new GetReportList().execute(params);
			
			
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check you Network Connection",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void OnReportListClick(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", app.getUserID());
		// The reported user is whichever ID the application object holds as the other user when
		// the click happens.
		params.put("reported_user_id", app.getotheruserid());
		params.put("reportreason_id", id);
		if (getConnectivityStatus()) {
			new DoReportAsyncTask().execute(params);
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check you Network Connection",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends one report; the map built in OnReportListClick arrives as params[0].
	 */
	private class DoReportAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			System.out.println("abc@@@@!!!" + params[0].toString());
			String s = null;
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				// Any exception leaves s null, and onPostExecute then returns early once the
				// progress bar is gone.
				s = app.getOKHttpClient().post(Constant.Url.REPOTED, header, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before any checks so the progress bar closes on every outcome, including a
			// null result.
			dismissProgressBar();
			System.out.println("result@@@@!!!" + result);
			if (result == null) {
				return;
			}
			try {
				JSONObject jStatus = new JSONObject(result);
				Boolean Status = jStatus.getBoolean("status");
				// The toast uses the application context, so it still shows after onBackPressed
				// closes this screen; a false status closes nothing and shows no message.
				if (Status == true) {
					onBackPressed();
					
					Toast.makeText(getApplicationContext(),
							"Report has been post", Toast.LENGTH_LONG)
							.show();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}
	/**
	 * Fetches the reasons once from onCreate and fills the shared reportUser list.
	 */
	private class GetReportList extends AsyncTask<HashMap<String, String>, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressBar();
		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			System.out.println("abc@@@@!!!" + params[0].toString());
			String s = null;
			try {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				s = app.getOKHttpClient().post(Constant.Url.USERREPORT, header, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
			System.out.println("result@@@@!!!" + result);

			JSONObject jStatus;
			try {
				// Any failure here, a null result included, is caught by the broad catch below, so
				// no new adapter is set.
				jStatus = new JSONObject(result);
				Boolean status = jStatus.getBoolean("status");

				if (status == true) {
					JSONArray ReportUserArray = jStatus.getJSONObject(
							"response").getJSONArray("reasons");
					// Cleared before refilling so that a repeated load does not duplicate rows.
					reportUser.clear();
					for (int i = 0; i < ReportUserArray.length(); i++) {
						JSONObject report = ReportUserArray.getJSONObject(i);
						String id = report.getString("id");
						String reasons = report.getString("report_reason");
						System.out.println("@@" + reasons);
						
						// The server's id is kept with each reason text so that a selected row can
						// supply reportreason_id.
						reportUser.add(new Report(id, reasons));
						
					}
					// This activity is passed both as the context and as the
					// OnReportListClickListener that receives the selected reason's id.
					reportUserAdapter = new ReportUserAdapter(ReportUserType.this,
							ReportUserType.this, R.layout.row_item_reportuser,
							reportUser);
					lvReport.setAdapter(reportUserAdapter);


				}
			} catch (Exception e) {

			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; any other ID is ignored.
		switch (v.getId()) {
		case R.id.iv_backbtn:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
