package com.garvanix.merijaan.http;

import android.content.Context;

import com.garvanix.merijaan.okhttp.OkHttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads through the app's OkHttpHelper.
 */
public class HttpClient {

	private Context context;

	public HttpClient(Context context) {
		this.context = context;
	}

	/**
	 * Multipart POST of the params and files, signed with the X-API-KEY header. Returns the
	 * response body.
	 */
	public String sendHttpPost(String url, Map<String, String> params,
			Map<String, File> files, String apiKey) throws IOException {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-API-KEY", apiKey);
		return OkHttpHelper.getInstance(context).post(url, headers, params, files);
	}
}
