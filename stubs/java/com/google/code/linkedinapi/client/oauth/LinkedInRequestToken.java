// Stand-in for linkedin-j (com.google.code.linkedinapi.client.oauth.LinkedInRequestToken): an OAuth
// request token and the page where the user authorises it.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInRequestToken {

	private final String authorizationUrl;
	final String consumerKey;
	final String verifier;

	LinkedInRequestToken(String authorizationUrl, String consumerKey, String verifier) {
		this.authorizationUrl = authorizationUrl;
		this.consumerKey = consumerKey;
		this.verifier = verifier;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
