/*
 * Sets the registration layout as this screen's content when it is created; this class does no
 * further setup and no input handling.
 */
package com.garvanix.merijaan.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.garvanix.merijaan.R;

public class RegistrationActivity extends BaseActivity {
	EditText et_Neme, et_Mail, et_ConformMail, et_Password, et_conformPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
	}

}
