/*
 * The OAuth service and the client factory are static and built once from Config's keys. liToken
 * is static too, so the caller can read the request token fetched in onCreate after the dialog
 * closes, and each new dialog replaces it. The caller must pass a non-null progress dialog and set
 * the verifier listener before the redirect arrives, since both are used without null checks.
 */
package com.garvanix.merijaan.linkedin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;

/**
 * Shows LinkedIn's authorisation page. When the page redirects to Config.OAUTH_CALLBACK_URL the
 * dialog closes and hands the oauth_verifier to the listener; the caller exchanges it, with
 * oAuthService and liToken, for an access token.
 */
public class LinkedinDialog extends Dialog {
	public static final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService(
					Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);
	public static final LinkedInApiClientFactory factory = LinkedInApiClientFactory
			.newInstance(Config.LINKEDIN_CONSUMER_KEY,
					Config.LINKEDIN_CONSUMER_SECRET);
	/**
	 * Written in onCreate and read by the caller when it exchanges the verifier; only the token of
	 * the latest dialog is kept.
	 */
	public static LinkedInRequestToken liToken;

	private ProgressDialog progressDialog;
	private OnVerifyListener listener;

	public interface OnVerifyListener {
		public void onVerify(String verifier);
	}

	public LinkedinDialog(Context context, ProgressDialog progressDialog) {
		super(context);
		this.progressDialog = progressDialog;
	}

	public void setVerifierListener(OnVerifyListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the callback URL itself; every
				// other URL loads as normal.
				if (url.startsWith(Config.OAUTH_CALLBACK_URL)) {
					onCallback(url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Called after every page load, so the same progress dialog may be dismissed
				// several times.
				progressDialog.dismiss();
			}
		});
		setContentView(webView);

		liToken = oAuthService.getOAuthRequestToken(Config.OAUTH_CALLBACK_URL);
		webView.loadUrl(liToken.getAuthorizationUrl());
	}

	private void onCallback(String url) {
		// Both dialogs close before the listener runs; the verifier passed on is null if the URL
		// has no oauth_verifier query parameter.
		progressDialog.dismiss();
		dismiss();
		listener.onVerify(Uri.parse(url).getQueryParameter("oauth_verifier"));
	}
}
