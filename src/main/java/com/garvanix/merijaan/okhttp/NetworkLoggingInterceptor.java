/*
 * Sits in an OkHttp interceptor chain and passes each request on unchanged. After the response
 * arrives, it writes timing and header details to the verbose log. Four flags, all false until
 * their setters are called, choose what is logged, and a 401 response skips all logging. The
 * response is returned as received.
 */
package com.garvanix.merijaan.okhttp;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class NetworkLoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttpLog";

    private boolean displayRequest;
    private boolean displayRequestHeader;
    private boolean displayResponseHeader;
    private boolean displayRequestCompletionTime;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The timing wraps only chain.proceed, so it covers the rest of the chain and the network
        // call.
        long t1 = System.nanoTime(); //request initiating time

        Response response = chain.proceed(request);

        long t2 = System.nanoTime(); //request response time

        // Skips all logging for a 401. Example for the timing line below: t2 - t1 of 2,345,678,000
        // ns prints 2345.7ms, and (int) 2345.678 / 1000 gives 2 sec because integer division
        // truncates.
        if (response.code() != 401) {
            // Request Timing
            if (this.displayRequest) Log.v(TAG, String.format("Sending request to %s via %s ", request.url(), chain.connection()));

            // Request Headers
            if (this.displayRequest && this.displayRequestHeader) Log.v(TAG, "Request Headers : " + request.headers());
            // With displayRequest off, the URL is still printed here next to the headers, so
            // header logging always shows the target address.
            if (!this.displayRequest && this.displayRequestHeader) Log.v(TAG, String.format("Sending request to %s with headers :\n%s", request.url(), request.headers()));

            // Request completion time
            if (this.displayRequestCompletionTime)
                Log.v(TAG, String.format("Received response from %s in %.1fms( %d sec)", response.request().url(), (t2 - t1) / 1e6d, (int) ((t2 - t1) / 1e6d) / 1000));

            // Response Headers
            if (this.displayResponseHeader) Log.v(TAG, String.format("Response header from %s is %s : \n", response.request().url(), response.headers()));
        }

        return response;
    }

    public void setDisplayRequest(boolean displayRequest) {
        this.displayRequest = displayRequest;
    }

    public void setDisplayRequestHeader(boolean displayRequestHeader) {
        this.displayRequestHeader = displayRequestHeader;
    }

    public void setDisplayResponseHeader(boolean displayResponseHeader) {
        this.displayResponseHeader = displayResponseHeader;
    }

    public void setDisplayRequestCompletionTime(boolean displayRequestCompletionTime) {
        this.displayRequestCompletionTime = displayRequestCompletionTime;
    }

    public boolean isDisplayRequest() {
        return displayRequest;
    }

    public boolean isDisplayRequestHeader() {
        return displayRequestHeader;
    }

    public boolean isDisplayResponseHeader() {
        return displayResponseHeader;
    }

    public boolean isDisplayRequestCompletionTime() {
        return displayRequestCompletionTime;
    }
}
