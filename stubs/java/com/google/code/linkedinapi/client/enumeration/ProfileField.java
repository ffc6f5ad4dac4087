// Stand-in for linkedin-j (com.google.code.linkedinapi.client.enumeration.ProfileField): the profile
// fields the app asks for, each with its key in LinkedIn's JSON profile.
package com.google.code.linkedinapi.client.enumeration;

public enum ProfileField {
	ID("id"),
	FIRST_NAME("firstName"),
	LAST_NAME("lastName"),
	HEADLINE("headline"),
	INDUSTRY("industry"),
	PICTURE_URL("pictureUrl"),
	PHONE_NUMBERS("phoneNumbers"),
	DATE_OF_BIRTH("dateOfBirth"),
	LOCATION_NAME("location"),
	LOCATION_COUNTRY("location"),
	MAIN_ADDRESS("mainAddress");

	private final String jsonKey;

	ProfileField(String jsonKey) {
		this.jsonKey = jsonKey;
	}

	/** The key of this field in the JSON profile (used by the stand-in client). */
	public String jsonKey() {
		return jsonKey;
	}
}
