// Stand-in for the contactpicker library's ContactPickerActivity: lists the device's contacts that
// have a phone number (ContactsContract), lets the user check up to EXTRA_SELECT_CONTACTS_LIMIT of
// them and returns them on OK as RESULT_CONTACT_DATA, with an empty RESULT_GROUP_DATA list. Its
// views are built in code; the badge, description and sort extras are not read (no pictures, the
// number as description, sorted by name).
package com.onegravity.contactpicker.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.group.Group;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContactPickerActivity extends Activity {
	private static final String EXTRA_SELECT_CONTACTS_LIMIT = "EXTRA_SELECT_CONTACTS_LIMIT";
	private static final String RESULT_CONTACT_DATA = "RESULT_CONTACT_DATA";
	private static final String RESULT_GROUP_DATA = "RESULT_GROUP_DATA";
	private static final int REQUEST_READ_CONTACTS = 1;

	private final ArrayList<Contact> contacts = new ArrayList<Contact>();
	private ArrayAdapter<String> adapter;
	private ListView listView;
	/** 0 or less: no limit. */
	private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		limit = getIntent().getIntExtra(EXTRA_SELECT_CONTACTS_LIMIT, 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already checked the row; one too many is unchecked again.
				if (limit > 0 && listView.isItemChecked(position)
						&& listView.getCheckedItemCount() > limit) {
					listView.setItemChecked(position, false);
					Toast.makeText(ContactPickerActivity.this,
							"You can pick up to " + limit + " contacts", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnPicked();
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);

		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS },
					REQUEST_READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_CONTACTS) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadContacts();
			} else {
				finish();
			}
		}
	}

	/** One Contact per CONTACT_ID among the phone rows, keeping the first number of each type. */
	private void loadContacts() {
		LinkedHashMap<Long, String> names = new LinkedHashMap<Long, String>();
		HashMap<Long, LinkedHashMap<Integer, String>> phones = new HashMap<Long, LinkedHashMap<Integer, String>>();
		Cursor c = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.TYPE, Phone.NUMBER },
				null, null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String number = c.getString(3);
					if (number == null || number.trim().length() == 0) {
						continue;
					}
					long id = c.getLong(0);
					if (!names.containsKey(id)) {
						String name = c.getString(1);
						names.put(id, name != null ? name : number);
						phones.put(id, new LinkedHashMap<Integer, String>());
					}
					LinkedHashMap<Integer, String> numbers = phones.get(id);
					if (!numbers.containsKey(c.getInt(2))) {
						numbers.put(c.getInt(2), number);
					}
				}
			} finally {
				c.close();
			}
		}

		contacts.clear();
		for (Map.Entry<Long, String> e : names.entrySet()) {
			contacts.add(new Contact(e.getValue(), phones.get(e.getKey())));
		}
		final Collator collator = Collator.getInstance();
		Collections.sort(contacts, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				return collator.compare(a.getDisplayName(), b.getDisplayName());
			}
		});

		adapter.clear();
		for (Contact contact : contacts) {
			// The mobile number, else the contact's first one.
			adapter.add(contact.getDisplayName() + "  " + contact.getPhone(Phone.TYPE_MOBILE));
		}
		adapter.notifyDataSetChanged();
	}

	private void returnPicked() {
		ArrayList<Contact> picked = new ArrayList<Contact>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < contacts.size(); i++) {
			if (checked.get(i)) {
				picked.add(contacts.get(i));
			}
		}
		Intent data = new Intent();
		data.putExtra(RESULT_CONTACT_DATA, picked);
		// Always an empty list in this stub, which lists no groups; the library's picker can also
		// show contact groups and returns the groups the user picked here.
		data.putExtra(RESULT_GROUP_DATA, new ArrayList<Group>());
		setResult(RESULT_OK, data);
		finish();
	}
}
