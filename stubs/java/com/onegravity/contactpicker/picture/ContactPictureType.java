// Stand-in for the contactpicker library's ContactPictureType, passed by name as the
// EXTRA_CONTACT_BADGE_TYPE extra. The stand-in picker lists contacts without pictures.
package com.onegravity.contactpicker.picture;

public enum ContactPictureType {
	ROUND
}
