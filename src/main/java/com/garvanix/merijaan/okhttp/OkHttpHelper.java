/*
 * Wraps one shared OkHttpClient to send GET, form-encoded POST and multipart POST requests, either
 * blocking and returning the body as a String, or queued with a callback. Each public method
 * funnels into a private synchronous or asynchronous sender, which builds a Request with
 * buildGetRequest, buildPostRequest or buildMultipartFormRequest and then executes or enqueues it
 * on the shared client. Cookies go to a PersistentHttpCookieStore and responses to a disk cache,
 * so every caller of the singleton shares session and cache state. StringCallback users get a
 * wrapper that reads the body on OkHttp's worker thread and hands the text to the main thread.
 * Encoding is read when a request is built, and the authenticator is set on the client, so changes
 * affect only later requests.
 */
package com.garvanix.merijaan.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class OkHttpHelper {

	/**
	 * Created lazily by getInstance. The Context given on that first call decides the cookie store
	 * and cache directory; contexts passed later are ignored.
	 */
	private static OkHttpHelper instance;

	private OkHttpAuthenticator okHttpAuthenticator;
	/**
	 * Charset name used both to URL-encode parameter keys and values and in the form Content-Type.
	 * It defaults to UTF-8 in the constructor.
	 */
	private String encoding;
	/**
	 * Kept so that an authenticator created later by setAuthentication picks up the same logging
	 * choice.
	 */
	private boolean displayAuthHeader;
	private static final String TAG = "OkHttpLog";
	/**
	 * Only gates the 401 message in showResponse; nothing else is logged based on it.
	 */
	private boolean displayResponse;
	private OkHttpClient okHttpClient;
	/**
	 * Bound to the main looper, so runnables posted by CallbackWrapper run on the UI thread.
	 */
	private final Handler handler;

	private OkHttpHelper(Context context){
		encoding = "UTF-8";
		okHttpClient = new OkHttpClient();
		okHttpClient.setFollowSslRedirects(true);
		okHttpClient.setCookieHandler(new CookieManager(
				new PersistentHttpCookieStore(context),
				CookiePolicy.ACCEPT_ALL));
		// The cache is 10 * 1024 * 1024 = 10,485,760 bytes in "http_okhttp" under the app cache
		// directory. Any exception here is only printed, so the helper still works, just without a
		// cache.
		try {
			okHttpClient.setCache(new Cache(new File(context.getCacheDir(),
					"http_okhttp"), 10 * 1024 * 1024));
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler(Looper.getMainLooper());

	}


	/**
	 * Synchronized so two threads racing on the first call cannot create two clients with separate
	 * cookie stores.
	 */
	public synchronized static OkHttpHelper getInstance(Context context) {

		if (instance == null) {

			instance = new OkHttpHelper(context);
		}
		return instance;
	}


	/**
	 * The blocking variants are synchronized on the instance, so blocking calls through this
	 * helper run one at a time. Each blocks until the whole body is read, so it belongs off the
	 * main thread.
	 */
	public synchronized String get(String url) throws IOException {

		return sendHttpGet(url, null, null);

	}


	public synchronized String get(String url, Map<String, String> getParams)
			throws IOException {
		return sendHttpGet(url, null, getParams);
	}


	public synchronized String get(String url, Map<String, String> headers,
			Map<String, String> getParams) throws IOException {
		return sendHttpGet(url, headers, getParams);
	}


	/**
	 * StringCallback variants wrap the callback so success arrives as text on the main thread. A
	 * tag is attached to the request only when it is non-null.
	 */
	public void asyncGet(String url, StringCallback callback, @Nullable String tag) throws IOException {
		asyncSendHttpGet(url, null, null, new CallbackWrapper(callback), tag);
	}


	public void asyncGet(String url, Map<String, String> getParams, StringCallback callback, @Nullable String tag)
			throws IOException {
		asyncSendHttpGet(url, null, getParams, new CallbackWrapper(callback), tag);
	}


	public void asyncGet(String url, Map<String, String> headers,
			Map<String, String> getParams, StringCallback callback, @Nullable String tag)
			throws IOException {
		asyncSendHttpGet(url, headers, getParams, new CallbackWrapper(callback), tag);
	}


	/**
	 * Raw Callback variants pass the caller's callback straight to OkHttp, so it runs on a worker
	 * thread and must read the body itself.
	 */
	public void asyncGet(String url,  Callback callback, @Nullable String tag) throws IOException {
		asyncSendHttpGet(url, null, null, callback, tag);
	}


	public void asyncGet(String url, Map<String, String> getParams, Callback callback, @Nullable String tag)
			throws IOException {
		asyncSendHttpGet(url, null, getParams, callback, tag);
	}


	public void asyncGet(String url, Map<String, String> headers,
			Map<String, String> getParams, Callback callback, @Nullable String tag)
			throws IOException {
		asyncSendHttpGet(url, headers, getParams, callback, tag);
	}


	public synchronized String post(String url,
			@Nullable Map<String, String> postParams) throws IOException {

		return sendHttpPost(url,null, postParams);

	}


	public synchronized String post(String url,
			@Nullable Map<String, String> headers,
			@Nullable Map<String, String> params) throws IOException {

		return sendHttpPost(url, headers, params);

	}


	/**
	 * If files is null or empty, sendMultipartForm falls back to a plain form-encoded post of
	 * params.
	 */
	public synchronized String post(String url,
			@Nullable Map<String, String> headers,
			@Nullable Map<String, String> params,
			@Nullable Map<String, File> files) throws IOException {

		return sendMultipartForm(url, headers, params, files, null);

	}


	public synchronized String post(String url, @Nullable Map<String, String> headers,
									@Nullable Map<String, String> params,
									@Nullable Map<String, File> files,
									@Nullable FileUploadRequestBody.OnUploadProgressListener listener) throws IOException {
		return sendMultipartForm(url, headers, params, files, listener);
	}

	/**
	 * Asynchronous posts are not synchronized; they only build the request and enqueue it, so they
	 * return at once.
	 */
	public void asyncPost(String url,
						  @Nullable Map<String, String> postParams, StringCallback callback, String tag)
			throws UnsupportedEncodingException {
		asyncSendHttpPost(url, null, postParams, new CallbackWrapper(callback), tag);
	}

	public void asyncPost(String url, @Nullable Map<String, String> headers,
						  @Nullable Map<String, String> params, StringCallback callback, String tag)
			throws IOException {

		asyncSendHttpPost(url, headers, params, new CallbackWrapper(callback), tag);

	}


	public void asyncPost(String url, @Nullable Map<String, String> headers,
						  @Nullable Map<String, String> params,
						  @Nullable Map<String, File> files, StringCallback callback, String tag) throws IOException {


		asyncSendMultipartForm(url, headers, params, files, null, new CallbackWrapper(callback), tag);

	}


	public void asyncPost(String url, @Nullable Map<String, String> headers,
						  @Nullable Map<String, String> params,
						  @Nullable Map<String, File> files, @Nullable FileUploadRequestBody.OnUploadProgressListener listener, StringCallback callback, String tag) throws IOException {

		asyncSendMultipartForm(url, headers, params, files, listener, new CallbackWrapper(callback), tag);

	}


	public void asyncPost(String url,
						  @Nullable Map<String, String> postParams, Callback callback, String tag)
			throws IOException {
		asyncSendHttpPost(url, null, postParams, callback, tag);
	}


	public void asyncPost(String url, @Nullable Map<String, String> headers,
						  @Nullable Map<String, String> params, Callback callback, String tag)
			throws IOException {
		asyncSendHttpPost(url, headers, params, callback, tag);

	}


	public void asyncPost(String url, @Nullable Map<String, String> headers,
						  @Nullable Map<String, String> params,
						  @Nullable Map<String, File> files, Callback callback, String tag) throws IOException {

		asyncSendMultipartForm(url, headers, params, files, null, callback, tag);

	}


	public void asyncPost(String url, @Nullable Map<String, String> headers,
						  @Nullable Map<String, String> params,
						  @Nullable Map<String, File> files, @Nullable FileUploadRequestBody.OnUploadProgressListener listener, Callback callback, String tag) throws IOException {

		asyncSendMultipartForm(url, headers, params, files, listener, callback, tag);

	}


	/**
	 * Each call replaces the authenticator on the client. Reapplying displayAuthHeader keeps the
	 * logging choice across the replacement.
	 */
	public void setAuthentication(String userName, String password) {

		okHttpAuthenticator = new OkHttpAuthenticator(userName, password);

		okHttpClient.setAuthenticator(okHttpAuthenticator);

		if (displayAuthHeader) {

			okHttpAuthenticator.enableLog();

		}

	}


	private void asyncSendHttpGet(String url, @Nullable Map<String, String> headers,
			Map<String, String> params, Callback callback, @Nullable String tag)
			throws UnsupportedEncodingException {

		// Checked before the request is built, so a null callback fails at once and nothing is
		// queued.
		if (callback == null) {
			throw new IllegalArgumentException("Callback can't be null");
		}

		Request request = buildGetRequest(url, headers, params,tag);



		okHttpClient.newCall(request).enqueue(callback);

	}


	private String sendHttpGet(String url,
			@Nullable Map<String, String> headers,
			Map<String, String> params) throws IOException {

		Request request = buildGetRequest(url, headers, params,null);



		// No status check is made: error responses are returned as text just like successes.
		Response response = 	okHttpClient.newCall(request).execute();

		// string() reads the whole body into memory and closes it.
		String resp = response.body().string();

		showResponse(request.urlString(), response, resp);

		return resp;

	}


	private void asyncSendHttpPost(String url,
			@Nullable Map<String, String> headers,
			Map<String, String> params, Callback callback, String tag)
			throws UnsupportedEncodingException {

		// Same rule as the GET path: without a callback there is nowhere to deliver the result.
		if (callback==null) {
			throw new IllegalArgumentException("Callback can't be null");
		}

		Request request = buildPostRequest(url, headers, params,tag);
		okHttpClient.newCall(request).enqueue(callback);

	}


	private String sendHttpPost(String url,
			@Nullable Map<String, String> headers,
			Map<String, String> params) throws IOException {

		Request request = buildPostRequest(url, headers, params,null);



		Response response = 	okHttpClient.newCall(request).execute();

		String resp = response.body().string();

		showResponse(request.urlString(), response, resp);

		return resp;

	}


	private void asyncSendMultipartForm(String url,
			@Nullable Map<String, String> headers,
			@Nullable Map<String, String> params, @Nullable Map<String, File> files,
			@Nullable FileUploadRequestBody.OnUploadProgressListener listener, Callback callback, @Nullable String tag) throws UnsupportedEncodingException {

		if (callback == null) {
			throw new IllegalArgumentException("Callback can't be null");
		}

		Request request = buildMultipartFormRequest(url, headers, params,
				files, listener, tag);


		okHttpClient.newCall(request).enqueue(callback);

	}


	/**
	 * The progress listener is only used when files are present; on the fallback post path it is
	 * dropped.
	 */
	private String sendMultipartForm(String url,
			@Nullable Map<String, String> headers,
			@Nullable Map<String, String> params, @Nullable Map<String, File> files,
			@Nullable FileUploadRequestBody.OnUploadProgressListener listener) throws IOException {


		Request request = buildMultipartFormRequest(url, headers, params,
				files, listener,null);


		Response response = 	okHttpClient.newCall(request).execute();

		String resp = response.body().string();

		showResponse(request.urlString(), response, resp);

		return resp;

	}


	private Request buildGetRequest(String url,
			@Nullable Map<String, String> headers,
			Map<String, String> params, String tag) throws UnsupportedEncodingException {
		// Checked here so every sender fails the same way before touching the builder.
		if (url == null) {
			throw new IllegalArgumentException("url can't be null.");
		}

		Request.Builder requestBuilder = new Request.Builder();
		if (headers != null)
			addHeaders(headers, requestBuilder);

		// Params become a query string appended after "?". For example, {"q":"a b","n":"1"} gives
		// "?q=a+b&n=1&", ordered by the map's iteration order and keeping getRequestBody's
		// trailing "&".
		if (params != null) {
			byte[] data = getRequestBody(params);
			// The bytes are URL-encoded ASCII, so decoding them with the default charset gives
			// back the same text.
			String urlParam = new String(data);
			url += "?" + urlParam;

		}

		requestBuilder.url(url);

		if (tag!=null)
			requestBuilder.tag(tag);



		return requestBuilder.build();
	}


	private Request buildPostRequest(String url,
			@Nullable Map<String, String> headers,
			Map<String, String> params, String tag) throws UnsupportedEncodingException {
		if (url == null) {
			throw new IllegalArgumentException("url can't be null.");
		}

		Request.Builder requestBuilder = new Request.Builder();
		if (headers != null) {

			addHeaders(headers, requestBuilder);

		}
		// With null params the request is still a POST, with an empty body.
		if (params != null) {
			RequestBody body = RequestBody.create(getMediaType(),
					getRequestBody(params));
			requestBuilder.post(body);

		} else {
			// An empty body is still sent with a POST, since builder.post needs a body.
			requestBuilder.post(RequestBody.create(getMediaType(), new byte[0]));
		}

		requestBuilder.url(url);

		if (tag!=null)
			requestBuilder.tag(tag);

		return requestBuilder.build();
	}

	private Request buildMultipartFormRequest(String url,
			@Nullable Map<String, String> headers,
			@Nullable Map<String, String> params, @Nullable Map<String, File> files,
			@Nullable FileUploadRequestBody.OnUploadProgressListener listener, String tag) throws UnsupportedEncodingException {
		Log.d(TAG,"buildMultipartFormRequest");

		if (url == null) {
			throw new IllegalArgumentException("url can't be null.");
		}

		Request request = null;
		// Only files decide the body type. A call with params but no files yields a form-encoded
		// body, not multipart.
		if (files == null || files.size() == 0) {
			// Without files a plain form-encoded post is sent instead
			Log.v(TAG, "sendMultipartForm: found no file to send. ");
			Log.v(TAG,
					"sendMultipartForm: bypassing control to send sendHttpPost");
			request = buildPostRequest(url, headers, params,tag);

		} else {

			MultipartBuilder  multiPartBodyBuilder = new MultipartBuilder();

			multiPartBodyBuilder.type(MultipartBuilder.FORM);

			// Text fields are added as form-data parts before the files, in the map's iteration
			// order.
			if (params != null) {
				Iterator<String> iteratorName = params.keySet().iterator();
				while (iteratorName.hasNext()) {
					String name = iteratorName.next();
					String value = params.get(name);
					multiPartBodyBuilder.addFormDataPart(name, value);
				}
			}
			if (files != null) {
				Iterator<String> iteratorName = files.keySet().iterator();
				while (iteratorName.hasNext()) {
					String name = iteratorName.next();
					File file = files.get(name);

					String mimeType = null;

					// The MIME type comes from the text after the last dot in the full path. For
					// example, "/data/x/photo.png" gives ".png", then "png", which MimeTypeMap
					// maps to "image/png".
					String path = file.getAbsolutePath();
					if (path.contains(".")) {
						String extension = path.substring(path.lastIndexOf('.'));
						String extensionWithoutDot = MimeTypeMap.getFileExtensionFromUrl(extension);
						mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionWithoutDot);

					}
					// A file with no dot in its path, or an extension MimeTypeMap does not know,
					// is sent as application/octet-stream.
					if(mimeType==null)
						mimeType = "application/octet-stream";
					// The same listener instance is handed to every file's body, so with several
					// files it hears about all of them. The part's filename is the bare file name,
					// not the path.
					multiPartBodyBuilder.addFormDataPart(name, file.getName(),
							new FileUploadRequestBody(mimeType, file,listener));
				}
			}

			RequestBody requestBody = multiPartBodyBuilder.build();

			Request.Builder requestBuilder = new Request.Builder();

			// No Accept-Encoding is set here: OkHttp asks for gzip itself and then unzips the
			// response on its own.
			if (headers != null) {
				// Headers are added inline here with the same addHeader calls that addHeaders uses
				// on the other paths.
				Iterator<String> iteratorName = headers.keySet().iterator();
				while (iteratorName.hasNext()) {
					String name = iteratorName.next();
					String value = headers.get(name);
					requestBuilder.addHeader(name, value);

				}
			}

			if (tag!=null)
				requestBuilder.tag(tag);

			requestBuilder.url(url).post(requestBody);

			request = requestBuilder.build();

		}
		return request;
	}

	private void addHeaders(Map<String, String> headers,
			Request.Builder requestBuilder) {
		// Uses addHeader, which appends rather than replaces, so these sit alongside any header
		// OkHttp adds itself.
		Iterator<String> iterator = headers.keySet().iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();
			String value = headers.get(name);
			requestBuilder.addHeader(name, value);
		}

	}


	/**
	 * Reads line by line, so line endings become "\n" and a "\n" is added after the last line. For
	 * example, "a\r\nb" becomes "a\nb\n", and an empty body becomes "".
	 */
	public synchronized static String getStringFromResponse(Response response)
			throws IOException {

		return inputStreamToString(response.body().byteStream());
	}


	private static String inputStreamToString(InputStream is)
			throws IOException {

		// No charset is given, so the platform default charset decodes the body, not the encoding
		// field.
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			throw e;
		} finally {
			// Both the stream and the reader are closed even when reading fails. A close error is
			// logged and rethrown.
			try {
				is.close();
				reader.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw e;
			}
		}
		return sb.toString();
	}


	/**
	 * With the default encoding this yields "application/x-www-form-urlencoded;charset=UTF-8".
	 */
	private MediaType getMediaType() {
		return MediaType.parse("application/x-www-form-urlencoded;charset="
				+ getEncoding());
	}


	/**
	 * Builds "key=value&" for each entry. Null keys are skipped, and a null value leaves "key="
	 * empty. For example, {"name":"a b","x":null} gives "name=a+b&x=&".
	 */
	private byte[] getRequestBody(Map<String, String> params)
			throws UnsupportedEncodingException {

		Iterator<String> iterator = params.keySet().iterator();

		StringBuilder encodedParams = new StringBuilder();

		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = params.get(key);
			if (key != null) {
				encodedParams.append(URLEncoder.encode(key, getEncoding()));
				encodedParams.append('=');
				if (value != null) {
					encodedParams.append(URLEncoder.encode(value,
							getEncoding()));
				}
				encodedParams.append('&');
			}
		}
		// After URLEncoder, the text is plain ASCII, so getBytes with the default charset is
		// byte-for-byte the encoded form.
		return encodedParams.toString().getBytes();

	}



	public String getEncoding() {
		return encoding;
	}



	/**
	 * The name must be one URLEncoder accepts. Otherwise UnsupportedEncodingException is thrown
	 * when the next request with params is built, not here.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Only a 401 status is reported, and only when displayResponse is on. Other codes and the body
	 * text are not logged.
	 */
	private void showResponse(String url, Response response, String responseString){
		if (displayResponse && response.code() == 401) {
			Log.v(TAG, String.format(
					"The request(%s) is not successfully completed, because of unauthorized access.", url));
		}
	}


	/**
	 * Turning logging on before setAuthentication only logs a hint. The flag is still stored, so
	 * setAuthentication enables logging later.
	 */
	public void setDisplayAuthHeader(boolean displayAuthHeader) {

		this.displayAuthHeader = displayAuthHeader;

		if (displayAuthHeader) {

			if (okHttpAuthenticator == null) {
				Log.d(TAG, "No authenticator is provided.");
				Log.d(TAG,
						"Please use setAuthentication(String userName, String password)"
								+ " to set the authenticator");

			} else {
				okHttpAuthenticator.enableLog();
			}

		} else if (okHttpAuthenticator != null) {

			okHttpAuthenticator.disableLog();

		}

	}

	public void setDisplayResponse(boolean displayResponse) {
		this.displayResponse = displayResponse;
	}

	/**
	 * A non-static inner class so it can reach the instance's handler and showResponse.
	 */
	private class CallbackWrapper implements Callback {

		final StringCallback callback;

		public CallbackWrapper(StringCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(final Response response) throws IOException {
			final String strResponse;
			try {
				// The body is read here on OkHttp's worker thread, so the main thread only
				// receives finished text.
				strResponse = OkHttpHelper.getStringFromResponse(response);
			} catch (IOException e) {
				// A body that breaks off is reported as a failure.
				onFailure(response.request(), e);
				// A read failure is routed to onFailure, which calls the StringCallback directly
				// on this worker thread, not through the handler.
				return;
			}
			// Deliver the result on the main thread
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread after posting, reading response and strResponse
					// captured as finals.
					showResponse(response.request().urlString(), response, strResponse);
					callback.onResponse(strResponse);
				}
			});

		}

		@Override
		public void onFailure(Request request, IOException e) {

			// Failures, whether from OkHttp or from reading the body above, reach the
			// StringCallback on the calling worker thread. Only successes are moved to the main
			// thread.
			callback.onFailure(request, e);

		}
	}

	/**
	 * Implemented by callers that want the body as text. onResponse runs on the main thread, while
	 * onFailure may run on a worker thread.
	 */
	public interface StringCallback {

		void onResponse(String strResponse);

		void onFailure(Request request, IOException e);
	}
}
