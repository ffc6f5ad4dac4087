// Stand-in for linkedin-j (com.google.code.linkedinapi.client.oauth.LinkedInOAuthService): a plain
// OAuth 1.0a sign-in. The user grants access at once, so a request token's authorisation URL is
// the app's callback URL already carrying oauth_token and oauth_verifier; the access token is
// given only for that verifier.
package com.google.code.linkedinapi.client.oauth;

import java.util.UUID;

public class LinkedInOAuthService {

	private final String consumerKey;

	LinkedInOAuthService(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
	}

	public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
		String token = newSecret();
		String verifier = newSecret().substring(0, 8);
		String authorizationUrl = callbackUrl + (callbackUrl.contains("?") ? "&" : "?")
				+ "oauth_token=" + token + "&oauth_verifier=" + verifier;
		return new LinkedInRequestToken(authorizationUrl, consumerKey, verifier);
	}

	public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String verifier) {
		if (requestToken == null || !consumerKey.equals(requestToken.consumerKey)
				|| !requestToken.verifier.equals(verifier)) {
			throw new IllegalArgumentException("the verifier does not authorise this request token");
		}
		return new LinkedInAccessToken(newSecret());
	}

	private static String newSecret() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
