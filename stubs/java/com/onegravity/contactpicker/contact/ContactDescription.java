// Stand-in for the contactpicker library's ContactDescription: the line shown under a contact's
// name, passed by name as the EXTRA_CONTACT_DESCRIPTION extra. The stand-in picker always shows
// the contact's phone number there.
package com.onegravity.contactpicker.contact;

public enum ContactDescription {
	ADDRESS
}
