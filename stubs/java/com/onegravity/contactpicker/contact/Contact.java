// Stand-in for the contactpicker library's Contact: a device contact returned by
// ContactPickerActivity, with its name and its phone numbers by ContactsContract phone type.
package com.onegravity.contactpicker.contact;

import com.onegravity.contactpicker.ContactElement;

import java.util.LinkedHashMap;

public class Contact implements ContactElement {
	private static final long serialVersionUID = 1L;

	private final String displayName;
	/** Phone.TYPE_* to number, in the order the contacts provider gave them. */
	private final LinkedHashMap<Integer, String> phones;

	public Contact(String displayName, LinkedHashMap<Integer, String> phones) {
		this.displayName = displayName;
		this.phones = phones;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	/** The number of that Phone.TYPE_*, else the contact's first number, else null. */
	public String getPhone(int type) {
		String phone = phones.get(type);
		if (phone == null && !phones.isEmpty()) {
			phone = phones.values().iterator().next();
		}
		return phone;
	}
}
