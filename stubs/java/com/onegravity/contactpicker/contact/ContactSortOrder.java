// Stand-in for the contactpicker library's ContactSortOrder, passed by name as the
// EXTRA_CONTACT_SORT_ORDER extra. The stand-in picker sorts by display name, which is AUTOMATIC.
package com.onegravity.contactpicker.contact;

public enum ContactSortOrder {
	AUTOMATIC
}
