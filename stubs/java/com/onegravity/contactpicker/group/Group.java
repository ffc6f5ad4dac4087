// Stand-in for the contactpicker library's Group: a contact group with its members, returned in
// ContactPickerActivity's RESULT_GROUP_DATA list. The stand-in picker offers no groups, so that
// list is always empty.
package com.onegravity.contactpicker.group;

import com.onegravity.contactpicker.ContactElement;
import com.onegravity.contactpicker.contact.Contact;

import java.util.ArrayList;

public class Group implements ContactElement {
	private static final long serialVersionUID = 1L;

	private final String displayName;
	private final ArrayList<Contact> contacts;

	public Group(String displayName, ArrayList<Contact> contacts) {
		this.displayName = displayName;
		this.contacts = contacts;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public ArrayList<Contact> getContacts() {
		return contacts;
	}
}
