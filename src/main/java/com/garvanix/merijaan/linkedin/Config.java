package com.garvanix.merijaan.linkedin;

import com.garvanix.merijaan.activity.LinkedinSingInActivity;

public class Config {
	// Placeholder keys: put the LinkedIn application's consumer key and secret here.
	public static final String LINKEDIN_CONSUMER_KEY = "LINKEDIN_CONSUMER_KEY";
	public static final String LINKEDIN_CONSUMER_SECRET = "LINKEDIN_CONSUMER_SECRET";

	// The page LinkedIn redirects to once the user has allowed access; it carries oauth_verifier.
	public static final String OAUTH_CALLBACK_SCHEME = "merijaan-linkedin";
	public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME + "://"
			+ LinkedinSingInActivity.OAUTH_CALLBACK_HOST;
}
