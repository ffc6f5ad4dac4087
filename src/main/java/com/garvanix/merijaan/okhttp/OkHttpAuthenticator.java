/*
 * Answers HTTP 401 and proxy 407 challenges for OkHttp by building an Authorization or
 * Proxy-Authorization header from one fixed user name and password, using Apache HttpClient's
 * Basic or Digest schemes. For each challenge, the refused request's header is checked first. Then
 * processChallenge parses the challenge header into a scheme, and generateAuthHeader signs the
 * request method and path with the credentials. Any failure on the way yields null, which tells
 * OkHttp to give up and return the challenge response.
 */
package com.garvanix.merijaan.okhttp;

import android.util.Log;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;
import java.security.Principal;

import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.impl.auth.RFC2617Scheme;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpRequest;

public class OkHttpAuthenticator implements Authenticator {
    private static final String TAG = OkHttpAuthenticator.class.getName();

    /**
     * Anonymous Apache Credentials built once in the constructor, and the same name and password
     * serve both server and proxy challenges.
     */
    private final Credentials credentials;

    /**
     * False by default, so showLog writes nothing until enableLog is called.
     */
    private boolean displayLog;

    public OkHttpAuthenticator(final String userName, final String password) {
        credentials = new Credentials() {
            @Override
            public Principal getUserPrincipal() {
                return new Principal() {
                    @Override
                    public String getName() {
                        return userName;
                    }
                };
            }

            @Override
            public String getPassword() {
                return password;
            }
        };
    }

    @Override
    public Request authenticate(Proxy proxy, Response response) throws IOException {
        showLog(proxy, response);
        // Credentials that were already sent and refused are not tried again.
        String authorizationHeaderValue = response.request().header("Authorization") != null ? null : buildAuthorizationHeader(response, "WWW-Authenticate");
        // A null header value means no retry. Otherwise the challenged request is rebuilt with an
        // Authorization header set.
        return (authorizationHeaderValue == null) ? null : response.request().newBuilder().header("Authorization", authorizationHeaderValue).build();
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) throws IOException {
        showLog(proxy, response);
        String authorizationHeaderValue = response.request().header("Proxy-Authorization") != null ? null : buildAuthorizationHeader(response, "Proxy-Authenticate");
        // Builds the header the same way as authenticate above, from the proxy's challenge and for the proxy.
        return (authorizationHeaderValue == null) ? null : response.request().newBuilder().header("Proxy-Authorization", authorizationHeaderValue).build();
    }

    /**
     * Chains the two steps, and a null scheme from a malformed challenge short-circuits to null
     * without signing anything.
     */
    private String buildAuthorizationHeader(Response response, String challengeHeader) throws IOException {
        RFC2617Scheme authenticationScheme = processChallenge(challengeHeader, response.header(challengeHeader));
        return (authenticationScheme == null) ? null : generateAuthHeader(authenticationScheme, response);

    }

    /**
     * Returns a scheme already loaded with the challenge's parameters, such as the realm, or null
     * if the scheme rejects the header as malformed. For example, "basic realm=x" takes the first
     * branch because regionMatches ignores case over the first five characters.
     */
    private RFC2617Scheme processChallenge(String headerName, String headerValue) {
        RFC2617Scheme authenticationScheme = null;
        try {
            // The scheme name is matched without regard to case; any other challenge goes to
            // DigestScheme.
            if (headerValue.regionMatches(true, 0, "Basic", 0, 5)) {
                authenticationScheme = new BasicScheme();
                authenticationScheme.processChallenge(new BasicHeader(headerName, headerValue));
            } else {
                authenticationScheme = new DigestScheme();
                authenticationScheme.processChallenge(new BasicHeader(headerName, headerValue));
            }
        } catch (MalformedChallengeException e) {
            authenticationScheme = null;
            Log.e(TAG, "Error processing header " + headerName + " for  authentication.");
            e.printStackTrace();
        }
        return authenticationScheme;
    }

    /**
     * Returns the value part of the Header the scheme produces, or null when the scheme throws
     * AuthenticationException, which makes the caller return null too.
     */
    private String generateAuthHeader(RFC2617Scheme authenticationScheme, Response response) throws IOException {
        String authenticationHeader = null;
        // Digest covers the method and URI, so both are taken from the request that received the
        // challenge, the URI as its request line sends it (path and query).
        HttpRequest request = new BasicHttpRequest(response.request().method(), response.request().url().getFile());
        try {
            // A Basic scheme encodes name and password, and a Digest scheme also hashes in the
            // method and URI taken from request.
            authenticationHeader = authenticationScheme.authenticate(credentials, request).getValue();
        } catch (AuthenticationException e) {
            Log.e(TAG, "Error generating auth header.");
            e.printStackTrace();
        }
        return authenticationHeader;
    }

    /**
     * enableLog and disableLog only flip displayLog, which showLog reads on every challenge.
     */
    public void enableLog() {
        this.displayLog = true;
    }

    public void disableLog() {
        this.displayLog = false;
    }

    /**
     * Logs the response, the proxy's address and the challenges OkHttp parsed, once per
     * authenticate or authenticateProxy call.
     */
    private void showLog(Proxy proxy, Response response) {
        if (displayLog) {
            Log.v(TAG, "Authenticating for response: " + response + " , proxy: " + proxy.address());
            Log.v(TAG, "Challenges: " + response.challenges());
        }
    }

}
