/*
 * Builds one expandable row of the account settings list from an "id~label" string and makes the
 * rows behave as an accordion. The id picks the row icon and, when the row is opened, which
 * settings sub-view is inflated into its ll_subtemp container. Opening or closing a row walks
 * every child of the parent fragment's ll_accountSettingsItem and collapses it first, and the
 * plus/minus icon visibility is the only record of whether a row is open.
 */
package com.garvanix.merijaan.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;
import com.garvanix.merijaan.interfac.ContactsListener;

public class SettingsItemView implements View.OnClickListener {

	public View mView = null;
	private TextView tv_itemName;
	private ImageView iv_pick_icon;
	private LinearLayout ll_pick_templates_onclick, ll_subtemp;
	private ImageView iv_icon_plus;
	private ImageView iv_icon_minus;
	private BaseActivity base;
	TabProfileFragmentParent tabProfileFragmentParent;
	private ContactsListener contactsListener;
	private String txt_id, txt_msg;
	private String val[];
	/**
	 * Holds the activity's launching intent; startContactList builds its own intent instead.
	 */
	final Intent intent;

	public SettingsItemView(TabProfileFragmentParent parent,
			ContactsListener contactsListener, BaseActivity context,
			String ItemName) {
		this.base = context;
		this.contactsListener = contactsListener;
		this.tabProfileFragmentParent = parent;
		mView = View.inflate(parent.getActivity(), R.layout.settings_item, null);

		this.base = context;

		intent = base.getIntent();

		tv_itemName = (TextView) mView.findViewById(R.id.tv_itemName);
		iv_pick_icon = (ImageView) mView.findViewById(R.id.iv_pick_icon);

		iv_icon_plus = (ImageView) mView.findViewById(R.id.iv_icon_plus);
		iv_icon_minus = (ImageView) mView.findViewById(R.id.iv_icon_minus);

		ll_pick_templates_onclick = (LinearLayout) mView
				.findViewById(R.id.ll_pick_templates_onclick);
		ll_subtemp = (LinearLayout) mView.findViewById(R.id.ll_subtemp);

		ll_pick_templates_onclick.setOnClickListener(this);

		// ItemName must contain "~": the trimmed part before it is the id, the part after it the
		// label; without it val[1] throws ArrayIndexOutOfBoundsException, and further "~" parts
		// are ignored.
		val = ItemName.split("~");
		txt_id = val[0].trim();
		txt_msg = val[1];

		tv_itemName.setText(txt_msg);

		// Each row starts collapsed: plus shown, minus hidden, container emptied below.
		iv_icon_plus.setVisibility(View.VISIBLE);
		iv_icon_minus.setVisibility(View.INVISIBLE);

		Typeface typface2 = Typeface.createFromAsset(parent.getActivity().getAssets(), "fonts/OSWALD-LIGHT.otf");
		tv_itemName.setTypeface(typface2);
		
		// A non-numeric id throws NumberFormatException here.
		setPickImage(Integer.parseInt(txt_id));
		ll_subtemp.removeAllViews();
	}

	/**
	 * Ids without a case, such as 6, leave the image as it is.
	 */
	public void setPickImage(int val) {
		switch (val) {
		case 1:
			iv_pick_icon.setImageResource(R.drawable.ic_subcription);
			break;

		case 2:
			iv_pick_icon.setImageResource(R.drawable.privacy_icon);
			break;

		case 3:
			iv_pick_icon.setImageResource(R.drawable.block_user);
			break;

		case 4:
			iv_pick_icon.setImageResource(R.drawable.age_limit_icon);
			break;

		case 5:
			iv_pick_icon.setImageResource(R.drawable.location_icon);
			break;

		case 7:
			iv_pick_icon.setImageResource(R.drawable.change_password_icon2);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pick_templates_onclick:

			// A visible plus means this row is collapsed, so the click opens it.
			if (iv_icon_plus.getVisibility() == View.VISIBLE) {
				int rowCount = tabProfileFragmentParent.ll_accountSettingsItem
						.getChildCount();

				// Every row, this one included, is collapsed first; the local icon variables
				// shadow the fields. Each child must contain these three views, or findViewById
				// returns null and the calls fail.
				for (int i = 0; i < rowCount; i++) {
					View view = tabProfileFragmentParent.ll_accountSettingsItem
							.getChildAt(i);

					LinearLayout ll = (LinearLayout) view
							.findViewById(R.id.ll_subtemp);
					ImageView iv_icon_plus = (ImageView) view
							.findViewById(R.id.iv_icon_plus);
					ImageView iv_icon_minus = (ImageView) view
							.findViewById(R.id.iv_icon_minus);

					iv_icon_plus.setVisibility(View.VISIBLE);
					iv_icon_minus.setVisibility(View.INVISIBLE);
					ll.removeAllViews();

				}

				// Ids are matched as strings; an id with no sub-view, such as 6, still switches to
				// the minus icon over an empty container.
				if (txt_id.equalsIgnoreCase("1")) {
					ll_subtemp.addView(new SettingsSubItemInAppPurchase(base,
							tabProfileFragmentParent).mView);
				} else if (txt_id.equalsIgnoreCase("2")) {
					ll_subtemp.addView(new SettingsSubItemViewPrivacy(base,
							tabProfileFragmentParent).mView);

				} else if (txt_id.equalsIgnoreCase("3")) {
					ll_subtemp.addView(new SettingsSubItemViewBlock(base,
							tabProfileFragmentParent).mView);

				} else if (txt_id.equalsIgnoreCase("4")) {
					ll_subtemp.addView(new SettingsSubItemViewLimitAge(base,
							tabProfileFragmentParent).mView);

				} else if (txt_id.equalsIgnoreCase("5")) {
					ll_subtemp.addView(new SettingsSubItemViewLocation(base,
							tabProfileFragmentParent).mView);

				} else if (txt_id.equalsIgnoreCase("7")) {
					ll_subtemp.addView(new SettingsSubItemViewChangepassword(
							base, tabProfileFragmentParent).mView);

				}
				// These are the fields, so only this row switches to the minus icon.
				iv_icon_plus.setVisibility(View.INVISIBLE);
				iv_icon_minus.setVisibility(View.VISIBLE);
				break;
			}

			else {
				// Minus visible: the click closes this row by collapsing all rows, leaving every
				// container empty.
				int rowCount = tabProfileFragmentParent.ll_accountSettingsItem
						.getChildCount();
				for (int i = 0; i < rowCount; i++) {
					View view = tabProfileFragmentParent.ll_accountSettingsItem
							.getChildAt(i);

					LinearLayout ll = (LinearLayout) view
							.findViewById(R.id.ll_subtemp);
					ImageView iv_icon_plus = (ImageView) view
							.findViewById(R.id.iv_icon_plus);
					ImageView iv_icon_minus = (ImageView) view
							.findViewById(R.id.iv_icon_minus);

					iv_icon_minus.setVisibility(View.INVISIBLE);
					iv_icon_plus.setVisibility(View.VISIBLE);
					ll.removeAllViews();
				}
				break;
			}

		default:
			break;
		}
	}

	/**
	 * Opens the contacts picker limited to phone entries; the pick returns to the activity's
	 * onActivityResult with value as request code.
	 */
	public void startContactList(int value) {
		final Intent intent1;
		Uri uri = Uri.parse("content://contacts");
		intent1 = new Intent(Intent.ACTION_PICK, uri);
		intent1.setType(Phone.CONTENT_TYPE);
		base.startActivityForResult(intent1, value);

	}

}
