// Stand-in for the Facebook Android SDK (com.facebook.AccessToken): the token of a signed-in user.
package com.facebook;

public final class AccessToken {

	final String token;
	final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}
}
