// Stand-in for linkedin-j (com.google.code.linkedinapi.client.LinkedInApiClient): the signed-in
// user's profile is the JSON object (LinkedIn's JSON field names: id, firstName, lastName,
// headline, industry, pictureUrl, dateOfBirth, phoneNumbers, location, mainAddress, ...) held in the
// file named by the system property merijaan.linkedin.me; only the requested fields are returned.
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInApiClient {

	/** The system property naming the JSON file that holds the signed-in user's profile. */
	public static final String ME_PROPERTY = "merijaan.linkedin.me";

	private final LinkedInAccessToken accessToken;

	LinkedInApiClient(LinkedInAccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public Person getProfileForCurrentUser(Set<ProfileField> profileFields) {
		if (accessToken == null) {
			throw new IllegalStateException("no access token");
		}
		String path = System.getProperty(ME_PROPERTY);
		if (path == null || !Files.isRegularFile(Paths.get(path))) {
			throw new IllegalStateException("no signed-in LinkedIn profile (" + ME_PROPERTY + ")");
		}
		try {
			Path file = Paths.get(path);
			JSONObject me = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
			JSONObject answer = new JSONObject();
			for (ProfileField field : profileFields) {
				String key = field.jsonKey();
				if (me.has(key)) {
					answer.put(key, me.get(key));
				}
			}
			return new Person(answer);
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read the LinkedIn profile: " + e, e);
		}
	}
}
