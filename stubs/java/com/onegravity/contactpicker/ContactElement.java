// Stand-in for the contactpicker library's ContactElement: what a picked Contact and a Group share.
package com.onegravity.contactpicker;

import java.io.Serializable;

public interface ContactElement extends Serializable {
	String getDisplayName();
}
