// Stand-in for linkedin-j (com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory):
// makes the stand-in OAuth service.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInOAuthServiceFactory {

	private static final LinkedInOAuthServiceFactory INSTANCE = new LinkedInOAuthServiceFactory();

	private LinkedInOAuthServiceFactory() {
	}

	public static LinkedInOAuthServiceFactory getInstance() {
		return INSTANCE;
	}

	public LinkedInOAuthService createLinkedInOAuthService(String consumerKey, String consumerSecret) {
		// The secret is ignored here; linkedin-j signs requests with it.
		return new LinkedInOAuthService(consumerKey, consumerSecret);
	}
}
