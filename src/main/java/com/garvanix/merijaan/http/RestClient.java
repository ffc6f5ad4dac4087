/*
 * Builds and sends one HTTP GET or POST to a fixed URL through the Android HTTP client, then holds
 * the response for the caller. Callers add headers and parameters first and then call execute. For
 * GET the parameters become a query string, and for POST they become a UTF-8 form body. A Basic
 * authorization header is added when credentials are given, every stored header is copied onto the
 * request, and the request is run. Headers and parameters are never cleared, so they accumulate
 * across calls on one instance.
 */
package com.garvanix.merijaan.http;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicNameValuePair;

public class RestClient {
	private static final String TAG = "RestClient";
	private static final String USER_AGENT = "Example Android";
	/**
	 * Only these two values are handled; any other reaching the switch throws
	 * NoSuchMethodException.
	 */
	public static enum RequestMethod {GET, POST};
	
	private URL mUrl = null;
	private ArrayList<Header> mHeaders = null;
	private ArrayList<NameValuePair> mParameters = null;
	private AndroidHttpClient mHttpClient = null;
	/**
	 * Rebuilt from scratch by each execute call.
	 */
	private HttpUriRequest mHttpRequest = null;
	/**
	 * Stays null until a request succeeds, and is set back to null after a protocol or I/O
	 * failure.
	 */
	private HttpResponse mHttpResponse = null;
	private UsernamePasswordCredentials mCredentials = null;
	
	public RestClient(String urlString) throws MalformedURLException {
		mUrl = new URL(urlString);
		mHeaders = new ArrayList<Header>();
		mParameters = new ArrayList<NameValuePair>();
	}
	
	public void addHeader(Header header) {
		mHeaders.add(header);
	}
	
	private void executeRequest() {
		// A new client is created per request and closed in the finally block, so no client is
		// shared between calls.
		mHttpClient = AndroidHttpClient.newInstance(USER_AGENT);
		try {
			mHttpResponse = mHttpClient.execute(mHttpRequest);
			// The body is buffered, so it can still be read through getResponse() once the client is closed.
			if (mHttpResponse.getEntity() != null)
				mHttpResponse.setEntity(new BufferedHttpEntity(mHttpResponse.getEntity()));
		} catch (ClientProtocolException e) {
			Log.e(TAG, "Error in HTTP protocol");
			e.printStackTrace();
			// Aborting releases the half-finished request before the client is closed.
			mHttpRequest.abort();
			mHttpResponse = null;
		} catch (IOException e) {
			Log.e(TAG, "I/O Error");
			e.printStackTrace();
			mHttpRequest.abort();
			mHttpResponse = null;
		} finally {
			mHttpClient.close();
		}
	}
	
	public void execute(RequestMethod method) throws NoSuchMethodException, URISyntaxException {
		execute(method, null, null);
	}

	/**
	 * Both username and password must be non-null for the authorization header to be added.
	 */
	public void execute(RequestMethod method, String username, String password) throws NoSuchMethodException, URISyntaxException {
		String params = "";
		mHttpRequest = null;
		
		switch (method) {
		
		case GET:
			if(!mParameters.isEmpty()) {
				params = "?";
				int i;
				try {
					// The loop stops one short so the last pair is written without a trailing
					// ampersand. For example, a=1 and b="x y" give "?a=1&b=x+y". Only values are
					// URL-encoded, not names.
					for(i = 0; i < mParameters.size() - 1; i++)
						params += mParameters.get(i).getName() + "=" + URLEncoder.encode(mParameters.get(i).getValue(), "UTF-8") + "&";
	
					params += mParameters.get(i).getName() + "=" + URLEncoder.encode(mParameters.get(i).getValue(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "Unsupported encoding, check if UTF-8 is used");
					e.printStackTrace();
				}
			}
			
			mHttpRequest = new HttpGet(mUrl.toURI() + params);
			break;
			
		case POST:
			mHttpRequest = new HttpPost(mUrl.toURI());
			
			if(!mParameters.isEmpty()) {
				UrlEncodedFormEntity formEntity;
				try {
					formEntity = new UrlEncodedFormEntity(mParameters, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "POST unsupported encoding");
					e.printStackTrace();
					// Returns without sending, so getResponse still gives whatever an earlier call
					// stored.
					return;
				}
				
				((HttpPost)mHttpRequest).setEntity(formEntity);
			}
			
			break;
			
		default:
			throw new NoSuchMethodException();	
		}
		

		if (username != null && password != null) {
			// include the user's credentials
			mCredentials = new UsernamePasswordCredentials(username, password);
			Header authHeader;
			try {
				// BasicScheme builds an Authorization header carrying the base64 of
				// username:password. It goes into mHeaders, so it stays for later calls.
				authHeader = new BasicScheme().authenticate(mCredentials, mHttpRequest);
				mHeaders.add(authHeader);
			} catch (AuthenticationException e) {
				Log.e(TAG, "Authentication header error");
				e.printStackTrace();
			}
		}
		
		// add the request headers
		for(Header h : mHeaders)
			mHttpRequest.addHeader(h);
			
		// execute connection and retrieve response
		executeRequest();
	}
	
	public void addParam(String name, String value) {
		mParameters.add(new BasicNameValuePair(name, value));
	}
	
	/**
	 * Returns null before any execute call and after a failed request.
	 */
	public HttpResponse getResponse() {
		return mHttpResponse;
	}	
}
