/*
 * Shows a subscription dialog whose button starts the purchase activity for a result and whose
 * cross closes the screen. On RESULT_OK with request code 2012, the purchase text in the static
 * info field is parsed for a transaction id. The user id, amount, id and interval are then posted
 * on a background task to the transaction endpoint. The screen closes only when the server's JSON
 * reply has status true. Static fields carry the purchase data between this activity and
 * PurchasePassportActivity.
 */
package com.garvanix.merijaan.in_app_parches;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.Enum.UserInfo;
import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.application.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSubcription extends BlundellActivity {
	
	Context mContext;
	private ImageView ivcross;
	private BaseActivity activity;
	public MyApplication app;
	SharedPreferences sharedPreferences;
	/**
	 * Written by PurchasePassportActivity on success.
	 */
	public static String result1;
	public static String result="";
	public static String info="";
	public static String user_id="";
	String amount = "14.99";
	String transaction_id = "";
	/**
	 * Set to 1 in onCreate and sent as the interval parameter.
	 */
	public static int interval;
	public static String SKU="com.merijaan.onemonth.marchsubscription";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_subcription);
		activity = new BaseActivity();
		// These values are reset on every creation so that static values from an earlier visit do
		// not carry over.
		SKU = "com.merijaan.onemonth.marchsubscription";
		amount = "14.99";
		interval=1;
		transaction_id = "";
		user_id="";
		sharedPreferences = getSharedPreferences(UserInfo.PREF.getValue(), MODE_PRIVATE);

		// Stays null when no user id was saved, and is then sent as null.
		user_id = sharedPreferences.getString(UserInfo.USERID.getValue(), null);
		mContext = this;
		app = (MyApplication) getApplication();
		
		TextView btpurchase = (TextView) findViewById(R.id.btpurchase);
		ivcross =(ImageView) findViewById(R.id.ivcross);
		btpurchase.setTypeface(getHelvaticaFont());
		btpurchase.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				navigate().toPurchasePassportActivityForResult();	
			}
		});
		
		
		
		ivcross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
			}

		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code used when starting the purchase activity
		if (2012 == requestCode) {
			
			if (RESULT_OK == resultCode) {
					System.out.println("data####"+data+"\n result"+result+"\n info:="+info);
				JSONObject jsonObject;
				try {
					// Wrapping the text in braces is what lets it parse as a JSON object. It must
					// hold a PurchaseInfo object with a productId, or the JSONException skips the
					// upload.
					jsonObject = new JSONObject("{"+info+"}");
					System.out.println("jsonObject:-"+jsonObject);
					
					transaction_id = jsonObject.getJSONObject("PurchaseInfo").getString("productId");
					System.out.println("transaction_id:-"+transaction_id);
					
					HashMap<String, String> params = new HashMap<String, String>();
					
					params.put("user_id", user_id);
					params.put("amount", amount);
					params.put("transaction_id", transaction_id);
					params.put("interval", String.valueOf(interval));
					// An empty product id means nothing is posted and the screen stays open.
					if (!transaction_id.equalsIgnoreCase("")) {
						new transactionAsyncTask().execute(	params);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("amount:-"+amount);
				System.out.println("transaction_id:-"+transaction_id);
				System.out.println("user_id:-"+user_id);
			} else {
				// Any result other than RESULT_OK, including a cancel, is treated as a failed
				// subscription.
				dealWithFailedPurchase();
				Toast.makeText(this, "Try again...Subcription Failed", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Posts the transaction on a background thread and closes the activity on a positive reply.
	 */
	private class transactionAsyncTask extends
			AsyncTask<HashMap<String, String>, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			String response = null;
			try {
				String abc=params[0].toString();
				System.out.println("abc!!!!!@@@@"+abc);
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("android_app_version", "3.0");
				header.put("android_app_build", "36");
				header.put("X-API-KEY", app.getXapiKey());
				response = app.getOKHttpClient().post(
						Constant.Url.USER_TRANSACTION,
						header, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure during the post yields null, which onPostExecute then cannot parse.
				response = null;
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result1) {
			System.out.println("abc!!!!!"+result1);
			try {
				// A null or non-JSON reply, or one without status, throws here and is ignored,
				// leaving the screen open.
				JSONObject object = new JSONObject(result1);
				Boolean status = object.getBoolean("status");
				if (status) {
					finish();
				
				}

			} catch (Exception E) {

			}
		}
	}
	private void dealWithSuccessfulPurchase() {
		Log.d("Passport purchased");
	}
	
	private void dealWithFailedPurchase() {
		Log.d("Passport purchase failed");
	}
	
	@Override
	public void onBackPressed() {
		// The default handling already finishes the activity, so the extra finish call only
		// repeats it.
		super.onBackPressed();
		finish();
	}
	/**
	 * Loads the typeface from assets again on every call.
	 */
	public Typeface getHelvaticaFont() {
		return Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
	}

}
