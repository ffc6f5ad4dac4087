// Stand-in for linkedin-j (com.google.code.linkedinapi.schema.Person): a LinkedIn profile read from
// its JSON form; a field that was not returned is null. Structured fields (dateOfBirth,
// phoneNumbers, positions, educations) are given as their JSON objects.
package com.google.code.linkedinapi.schema;

import org.json.JSONObject;

public class Person {

	private final JSONObject json;

	public Person(JSONObject json) {
		this.json = json;
	}

	private String text(String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	public String getId() {
		return text("id");
	}

	public String getFirstName() {
		return text("firstName");
	}

	public String getLastName() {
		return text("lastName");
	}

	public String getIndustry() {
		return text("industry");
	}

	public String getPictureUrl() {
		return text("pictureUrl");
	}

	public String getInterests() {
		return text("interests");
	}

	public String getMainAddress() {
		return text("mainAddress");
	}

	public String getSpecialties() {
		return text("specialties");
	}

	public String getCurrentStatus() {
		return text("currentStatus");
	}

	public String getHonors() {
		return text("honors");
	}

	public String getSummary() {
		return text("summary");
	}

	public JSONObject getPositions() {
		return json.optJSONObject("positions");
	}

	public JSONObject getPhoneNumbers() {
		return json.optJSONObject("phoneNumbers");
	}

	public JSONObject getEducations() {
		return json.optJSONObject("educations");
	}

	public JSONObject getDateOfBirth() {
		return json.optJSONObject("dateOfBirth");
	}
}
