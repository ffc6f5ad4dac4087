// Stand-in for linkedin-j (com.google.code.linkedinapi.client.oauth.LinkedInAccessToken): the OAuth
// access token of the signed-in user.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInAccessToken {

	final String token;

	LinkedInAccessToken(String token) {
		this.token = token;
	}
}
