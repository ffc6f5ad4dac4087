/*
 * Hosts the profile tab. It nests a profile fragment in a child container and attaches two sliding
 * menus to the host activity: a left one that swaps between favorites and connections fragments,
 * and a right one with account settings, logout and an SMS location alert. Header icon clicks
 * arrive in onClick, settings rows call back into onLocationClick and onChangePasswordClick, and
 * the profile child calls onprofileItemSelected to push an edit screen that the back icon pops.
 * Three AsyncTasks post parameter maps with version and API-key headers and read a JSON status on
 * the main thread. getAddress reverse-geocodes the device location into a comma-joined address
 * stored on the app object, which the SMS flow later texts to up to three picked contacts.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.SmsManager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.LoadingFragmentActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.interfac.ContactsListener;
import com.garvanix.merijaan.util.GPSClass;
import com.garvanix.merijaan.util.GPSTracker;
import com.garvanix.merijaan.view.SettingsItemView;
import com.garvanix.merijaan.view.SettingsSubItemViewChangepassword;
import com.garvanix.merijaan.view.SettingsSubItemViewLocation;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.onegravity.contactpicker.ContactElement;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.group.Group;
import com.onegravity.contactpicker.picture.ContactPictureType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the profile child's callback, the two settings sub-item callbacks and
 * ContactsListener, so any of them can call straight into this fragment.
 */
public class TabProfileFragmentParent extends BaseFragment implements TabProfileFragment.TabProfileFragmentCallback, SettingsSubItemViewLocation.OnLocationClickInterface, SettingsSubItemViewChangepassword.OnChangePasswordClickInterface, ContactsListener {
    /**
     * Has no initializer, so as a static int its value is 0; that value is the request code passed
     * to the contact picker and matched in onActivityResult.
     */
    private static int REQUEST_CONTACT;
    /**
     * Bundle key under which onSaveInstanceState stores currentTab.
     */
    private final String ARG_CURRENT_TAB = "current_tab";
    public LinearLayout ll_accountSettingsItem;
    public LinearLayout llLogout;
    public LinearLayout llSmsAlert;
    private ImageView iv_settings_menu;
    private TextView tv_SmsAlert;
    private TextView tv_favheader;
    private TextView tv_connectionsheader;
    private TextView tv_header;
    private LinearLayout ll_fav;
    private LinearLayout ll_connection;
    private ImageView iv_fav;
    private ImageView iv_connection;
    private ImageView iv_profile_menu;
    private ImageView iv_edit_icon;
    private ImageView iv_back;
    private List<Contact> mContacts;
    private List<Group> mGroup;
    private SlidingMenu slidingmenu, slidingmenu_settings;
    private LinearLayout ll_fav_bottomTab, ll_connection_bottomTab;
    private ArrayList numberList;
    /**
     * Last address composed by getAddress; a call that finds no usable part leaves it as it was,
     * so it can carry an earlier call's value or still be null.
     */
    private String address1;
    private double latitude;
    private double longitude;
    private TextView tv_profession1, tv_username, tv_userdetails, tv_profession, tv_education, tv_educationDtails, tv_professionDetails, tv_professionDetails1;
    private TextView tv_logoutname;
    /**
     * Host activity cast in onAttach; onCreateView and the click handlers reach the app object,
     * connectivity check and progress bar through it, so the host must be a BaseActivity or the
     * cast throws ClassCastException.
     */
    private BaseActivity baseActivity;
    private String currentTab;
    private String template_id;
    private boolean subortemp;
    /**
     * Scratch builders shared by every getAddress call, one per address part: sub-admin area,
     * country, admin area, locality and feature name.
     */
    private StringBuilder result = new StringBuilder();
    private StringBuilder resultCountry = new StringBuilder();
    private StringBuilder resultState = new StringBuilder();
    private StringBuilder city = new StringBuilder();
    private StringBuilder Local = new StringBuilder();
    private GPSClass mGpsClass = new GPSClass();
    /**
     * Settings rows, each a number and a label joined by a tilde; onCreateView refills it before
     * creating the row views.
     */
    private ArrayList<String> listItem = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView in the fragment lifecycle, so baseActivity is set by
        // the time the views and menus are built.
        baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profileparenttab, container, false);
        tv_header = (TextView) v.findViewById(R.id.tv_header);
        Typeface typface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OSWALD-LIGHT.otf");
        tv_header.setTypeface(typface);

        // The child container is filled only when it is empty, so a view recreated after a
        // configuration change reuses the restored TabProfileFragment instead of stacking a second
        // one on top.
        if (getChildFragmentManager().findFragmentById(R.id.flTabprofiler) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.flTabprofiler, new TabProfileFragment()).commit();
        }
        // The left menu is attached to the whole activity content, and TOUCHMODE_NONE turns off
        // swipe opening, so in this class it opens and closes through toggle in onClick.
        slidingmenu = new SlidingMenu(getActivity());
        slidingmenu.setMode(SlidingMenu.LEFT);
        slidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingmenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingmenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingmenu.setFadeEnabled(true);
        slidingmenu.setFadeDegree(0.35f);
        slidingmenu.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);
        // The favorites and connections widgets are inside menuView, not inside v, which is why
        // their lookups below go through menuView.
        View menuView = View.inflate(getActivity(), R.layout.profile_fev, null);
        slidingmenu.setMenu(menuView);
        iv_profile_menu = (ImageView) v.findViewById(R.id.iv_profile_menu);
        iv_profile_menu.setOnClickListener(this);
        iv_settings_menu = (ImageView) v.findViewById(R.id.iv_settings_menu);
        iv_settings_menu.setOnClickListener(this);
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ll_fav = (LinearLayout) menuView.findViewById(R.id.ll_fav);
        ll_connection = (LinearLayout) menuView.findViewById(R.id.ll_connection);
        ll_fav_bottomTab = (LinearLayout) menuView.findViewById(R.id.ll_fav_bottomTab);
        ll_connection_bottomTab = (LinearLayout) menuView.findViewById(R.id.ll_connection_bottomTab);
        tv_favheader = (TextView) menuView.findViewById(R.id.tv_favheader);
        tv_connectionsheader = (TextView) menuView.findViewById(R.id.tv_connectionsheader);
        iv_fav = (ImageView) menuView.findViewById(R.id.iv_fav);
        iv_connection = (ImageView) menuView.findViewById(R.id.iv_connection);
        Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OSWALD-LIGHT.otf");
        tv_favheader.setTypeface(typface1);
        tv_connectionsheader.setTypeface(typface1);
        ll_fav.setOnClickListener(this);
        ll_connection.setOnClickListener(this);


        // This listener replaces the fragment-level one set just above, since a view holds one
        // click listener. While the app's fev status is true the tab does not switch and a Please
        // wait toast shows; otherwise the favorites fragment is loaded and the two tabs swap their
        // selected and unselected colours and icons.
        ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity.app.getfevStatus() == false) {
                    displayView(0);
                    iv_fav.setImageResource(R.drawable.favorite_icon_hover);
                    iv_connection.setImageResource(R.drawable.connection_icon);
                    tv_favheader.setTextColor(Color.parseColor("#93001f"));
                    tv_connectionsheader.setTextColor(Color.parseColor("#9d8289"));
                    ll_fav.setBackgroundColor(Color.parseColor("#c3c0c0"));
                    ll_connection.setBackgroundColor((Color.parseColor("#3b2f31")));
                    ll_fav_bottomTab.setBackgroundColor((Color.parseColor("#93001f")));
                    ll_connection_bottomTab.setBackgroundColor((Color.parseColor("#3b2f31")));
                } else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Mirror of the favorites handler: the same fev status guard, then index 1 is loaded and
        // the colour pair is swapped so connections shows as selected.
        ll_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity.app.getfevStatus() == false) {
                    displayView(1);

                    iv_fav.setImageResource(R.drawable.favorite_icon);
                    iv_connection.setImageResource(R.drawable.connection_icon_hover);
                    tv_favheader.setTextColor(Color.parseColor("#9d8289"));
                    tv_connectionsheader.setTextColor(Color.parseColor("#93001f"));
                    ll_fav.setBackgroundColor(Color.parseColor("#3b2f31"));
                    ll_connection.setBackgroundColor((Color.parseColor("#c3c0c0")));
                    ll_fav_bottomTab.setBackgroundColor((Color.parseColor("#3b2f31")));
                    ll_connection_bottomTab.setBackgroundColor((Color.parseColor("#93001f")));
                } else {
                    Toast.makeText(getActivity(), "Please wait", Toast.LENGTH_LONG).show();

                }

            }
        });


        // Starts on the favorites tab with the same styling the favorites handler applies, so the
        // menu first opens in a consistent state.
        displayView(0);
        iv_fav.setImageResource(R.drawable.favorite_icon_hover);
        iv_connection.setImageResource(R.drawable.connection_icon);
        tv_favheader.setTextColor(Color.parseColor("#93001f"));
        tv_connectionsheader.setTextColor(Color.parseColor("#9d8289"));
        ll_fav.setBackgroundColor((Color.parseColor("#c3c0c0")));
        ll_connection.setBackgroundColor((Color.parseColor("#3b2f31")));
        ll_fav_bottomTab.setBackgroundColor((Color.parseColor("#93001f")));
        ll_connection_bottomTab.setBackgroundColor((Color.parseColor("#3b2f31")));

        // Second menu on the right edge, built like the left one but with its own offset
        // dimension; it is toggled by iv_settings_menu in onClick.
        slidingmenu_settings = new SlidingMenu(getActivity());
        slidingmenu_settings.setMode(SlidingMenu.RIGHT);
        slidingmenu_settings.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingmenu_settings.setShadowWidthRes(R.dimen.shadow_width);
        slidingmenu_settings.setBehindOffsetRes(R.dimen.slidingmenu_offset1);
        slidingmenu_settings.setFadeEnabled(true);
        slidingmenu_settings.setFadeDegree(0.35f);
        slidingmenu_settings.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);
        View settingsMenuView = View.inflate(getActivity(), R.layout.slidingmenu_settings, null);
        slidingmenu_settings.setMenu(settingsMenuView);
        ll_accountSettingsItem = (LinearLayout) settingsMenuView.findViewById(R.id.ll_accountSettingsItem);
        TextView tvSettingsHeader = (TextView) settingsMenuView.findViewById(R.id.tvSettingsHeader);
        Typeface typface2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OSWALD-LIGHT.otf");
        tvSettingsHeader.setTypeface(typface2);
        // Cleared first so the list does not grow when onCreateView runs again on the same
        // fragment instance.
        listItem.clear();
        listItem.add("1~IN-APP PURCHASE");
        listItem.add("2~PRIVACY POLICY");
        listItem.add("3~BLOCK USERS");
        listItem.add("4~LIMIT CONTACT FROM SPECIFIC AGES");
        listItem.add("5~LOCATION");
        listItem.add("7~CHANGE PASSWORD");

        // Old rows are removed before adding, keeping one row per list entry. Each
        // SettingsItemView receives the whole tilde string and this fragment in two argument
        // positions; the fragment implements the location and change-password callback interfaces.
        ll_accountSettingsItem.removeAllViews();
        final int list_size = listItem.size();
        for (int i = 0; i < list_size; i++) {
            ll_accountSettingsItem.addView(new SettingsItemView(this, this, baseActivity, listItem.get(i)).mView);
        }
        tv_logoutname = (TextView) settingsMenuView.findViewById(R.id.tv_logoutName);
        tv_logoutname.setTypeface(typface2);

        llLogout = (LinearLayout) settingsMenuView.findViewById(R.id.ll_logout);
        // Logout needs connectivity and a non-null IDFV. The map is filled before the IDFV check,
        // but the request is sent only when the value exists, with device_type fixed to A; the
        // reply is handled in DAssociteAsyncTask.
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseActivity.getConnectivityStatus()) {
                    HashMap<String, String> params1 = new HashMap<String, String>();
                    params1.put("user_id", baseActivity.app.getUserID());
                    params1.put("device_token", baseActivity.app.getgcmid());
                    params1.put("IDFV", baseActivity.app.getidfv());
                    params1.put("device_type", "A");

                    if (baseActivity.app.getidfv() != null) {
                        new DAssociteAsyncTask().execute(params1);
                    } else {
                        Toast.makeText(getActivity(), "Please Restart Your Application", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Network Connection", Toast.LENGTH_LONG).show();
                }


            }
        });
        // With no network location the location-settings dialog opens; otherwise the longitude and
        // a geocoded address are saved on the app object, so the SMS alert can use the address
        // without waiting for a fix.
        if (baseActivity.nwLocation() == null) {
            showSettingsAlert("NETWORK");
        } else {
            latitude = baseActivity.nwLocation().getLatitude();
            longitude = baseActivity.nwLocation().getLongitude();
            baseActivity.app.setLongitude(String.valueOf(longitude));
            baseActivity.app.setSms_address(getAddress(latitude, longitude));
        }
        tv_SmsAlert = (TextView) settingsMenuView.findViewById(R.id.tv_SmsAlert);
        tv_SmsAlert.setTypeface(typface2);
        llSmsAlert = (LinearLayout) settingsMenuView.findViewById(R.id.llSmsAlert);
        llSmsAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setCancelable(false) keeps the dialog open on an outside tap or back press, so
                // the user must choose CONTINUE or CANCEL.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("SMS ALERT");
                builder.setMessage("Going on date, share your location with your best friend, parent or guardian to give you peace of mind. By pressing continue you agree to Meri Jaan terms and conditions");
                builder.setCancelable(false);
                builder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String smsAddress = baseActivity.app.getSms_address();

                        // A stored address lets the picker open at once. Without one, GPSTracker
                        // is checked: tracking off shows the settings dialog, a network fix
                        // refreshes the address and opens the picker through getContactNumbers,
                        // and no fix yet only shows a toast.
                        if (smsAddress != null) {
                            // The picker allows at most three contacts, shows only contacts with a
                            // phone number, a round badge, a select-all control and each contact's
                            // address as the description, in automatic sort order; these extras
                            // match getContactNumbers.
                            Intent intent = new Intent(getActivity(), ContactPickerActivity.class)
                                    .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                                    .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                                    .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                                    .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 3)
                                    .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                                    .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                    .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

                            startActivityForResult(intent, REQUEST_CONTACT);

                        } else {
                            GPSTracker gpsTracker = new GPSTracker(baseActivity);
                            if (!gpsTracker.getIsGPSTrackingEnabled()) {
                                showSettingsAlert("NETWORK");
                            } else {
                                if (baseActivity.nwLocation() != null) {
                                    latitude = baseActivity.nwLocation().getLatitude();
                                    longitude = baseActivity.nwLocation().getLongitude();
                                    baseActivity.app.setLongitude(String.valueOf(longitude));
                                    baseActivity.app.setSms_address(getAddress(latitude, longitude));
                                    getContactNumbers();
                                } else {
                                    Toast.makeText(getActivity(), "Please wait, we are getting your location", Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                        // The confirmation dialog is cancelled on every CONTINUE path, after the
                        // picker or the settings dialog has been started.
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // currentTab is stored before the superclass saves its own state.
        outState.putString(ARG_CURRENT_TAB, currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment handles the click first; the switch then acts only on this fragment's three
        // header icons.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_profile_menu:
                // Hiding the keyboard after the toggle keeps it from staying over the opened menu.
                slidingmenu.toggle();
                hideKeyboard();
                break;
            case R.id.iv_settings_menu:
                slidingmenu_settings.toggle();
                hideKeyboard();
                break;

            case R.id.iv_back:
                // Pops the edit-profile transaction added by onprofileItemSelected, returning the
                // child container to TabProfileFragment, then shows the menu icons again and hides
                // the back icon.
                getChildFragmentManager().popBackStack();
                iv_profile_menu.setVisibility(View.VISIBLE);
                iv_settings_menu.setVisibility(View.VISIBLE);

                iv_back.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Displays the favorites or connections fragment in the sliding menu
     */
    private void displayView(int position) {
        // Index 0 builds the favorites fragment and 1 the connections fragment; any other index
        // leaves fragment null and only logs an error.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentFavoritesTab();
                break;
            case 1:
                fragment = new FragmentConnectionsTab();
                break;

            default:
                break;
        }

        if (fragment != null) {
            // Uses getFragmentManager, the manager that owns this fragment, not the child manager;
            // replace swaps out whatever fragment the slider container held before.
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.flslidercontent, fragment).commit();

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onprofileItemSelected() {

        // The edit screen replaces TabProfileFragment in the child container and goes on the back
        // stack, so iv_back in onClick can pop it. The header changes to About You and the back
        // icon appears.
        FragmentEditProfile fragmentEditProfile = new FragmentEditProfile();

        getChildFragmentManager().beginTransaction().replace(R.id.flTabprofiler, fragmentEditProfile).addToBackStack(null).commit();

        iv_profile_menu.setVisibility(View.INVISIBLE);
        tv_header.setText("About You");
        iv_back.setVisibility(View.VISIBLE);

    }

    @Override
    public void getContactNumbers() {

        // Same picker configuration the SMS alert dialog builds; the chosen contacts come back in
        // onActivityResult under REQUEST_CONTACT.
        Intent intent = new Intent(getActivity(), ContactPickerActivity.class)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 3)
                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

        startActivityForResult(intent, REQUEST_CONTACT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results are passed to every child fragment first, so a nested fragment that started an
        // activity still gets its result; getFragments can return null, hence the check.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Handles a successful picker result carrying RESULT_CONTACT_DATA. Every other case,
        // including a cancelled picker or a forwarded result for another request code, falls
        // through to the Sending Failed toast.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("RESULT_CONTACT_DATA")) {
            @SuppressWarnings("unchecked")
            List<Contact> contacts = (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");
            for (Contact contact : contacts) {

                // Each selected contact's mobile number gets its own SMS; with three contacts
                // picked, three messages are sent and three toasts shown.
                String contactno = contact.getPhone(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

                numberList = new ArrayList();
                numberList.add(contact.getPhone(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));

                SmsManager sms = SmsManager.getDefault();
                // divideMessage splits the text into parts that fit the SMS size limit, and
                // sendMultipartTextMessage sends them together. The address comes from
                // app.getSms_address, set by getAddress. No sent or delivery intents are passed,
                // so no delivery result is reported back here.
                ArrayList<String> parts = sms.divideMessage("'I'm going on a date, hope it goes well :) Just wanted to share my location with you for peace of mind. I am at " + app.getSms_address());
                sms.sendMultipartTextMessage(contactno, null, parts, null, null);
                Toast.makeText(getActivity(), "Successfully sent", Toast.LENGTH_LONG).show();

            }

        } else {
            Toast.makeText(getActivity(), "Sending Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a text listing: a GROUPS heading, each group's name followed by its members indented
     * four spaces, then a CONTACTS heading and each contact. One group Family with member Ann plus
     * a contact Bob gives the lines GROUPS, Family, four spaces and Ann, CONTACTS, Bob. An
     * exception's message is appended instead of failing, and the text is shown in a short toast.
     */
    private void populateContactList(List<Group> groups, List<Contact> contacts) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        try {
            // add groups and group members
            if (groups != null && !groups.isEmpty()) {
                result.append("GROUPS\n");

                for (Group group : groups) {
                    populateContact(result, group, "");
                    for (Contact contact : group.getContacts()) {
                        populateContact(result, contact, "    ");
                    }
                }
            }

            // add contacts
            if (contacts != null && !contacts.isEmpty()) {
                result.append("CONTACTS\n");

                for (Contact contact : contacts) {
                    populateContact(result, contact, "");
                }
            }

        } catch (Exception e) {
            result.append(e.getMessage());
        }

        Toast.makeText(baseActivity, result + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends the prefix, the display name and a newline; groups and contacts both pass through
     * here as ContactElement.
     */
    private void populateContact(SpannableStringBuilder result, ContactElement element, String prefix) {
        String displayName = element.getDisplayName();
        result.append(prefix);
        result.append(displayName + "\n");
    }

    @Override
    public void onLocationClick(double latitude, double longitude, String state, String Country, String City) {
        // Sends the location chosen in settings as strings; lat and long go through
        // String.valueOf, so 28.6 becomes 28.6 as text. The reply is handled in
        // LocationUpdateAsyncTask.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", baseActivity.app.getUserID());
        params.put("country", Country);
        params.put("state", state);
        params.put("city", City);
        params.put("lat", String.valueOf(latitude));
        params.put("long", String.valueOf(longitude));
        new LocationUpdateAsyncTask().execute(params);


    }

    @Override
    public void onChangePasswordClick(String oldpassword, String newpassword, String newcomfirmpasswd) {
        // Checks run in order and stop at the first failure: empty old, new, then confirm
        // password, then new compared with confirm. Only a passing set is sent, with the confirm
        // value as the new password.
        if (oldpassword.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter your old password!", Toast.LENGTH_LONG).show();
        } else if (newpassword.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter your newpassword!", Toast.LENGTH_LONG).show();
        } else if (newcomfirmpasswd.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter your  comfirmpasswd!", Toast.LENGTH_LONG).show();
        } else if (newpassword.equalsIgnoreCase(newcomfirmpasswd)) {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("user_id", baseActivity.app.getUserID());
            params.put("password", newcomfirmpasswd);
            params.put("old_password", oldpassword);
            new ChangepasswdAsyncTask().execute(params);
        } else {
            Toast.makeText(getActivity(), "your New Password and comfirm Password doesn't match", Toast.LENGTH_LONG).show();

        }
    }

    // function to show settings alert dialog

    public void showSettingsAlert(String provider) {
        // Full-screen dialog with no title and a transparent window background, so only the
        // dialog_gps layout is visible.
        final Dialog dialog = new Dialog(baseActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_gps);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        LinearLayout llNoLebel = (LinearLayout) dialog.findViewById(R.id.llNoLebel);

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);
        Typeface typface1 = Typeface.createFromAsset(baseActivity.getAssets(), "fonts/Helvetica_Condensed_Light.otf");
        tvYes.setTypeface(typface1);
        tvNo.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);

        // Yes opens the system location-source settings screen and then dismisses; No only
        // dismisses. Nothing waits for the user to return, so location is read again on a later
        // action.
        llYesLebel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                baseActivity.startActivity(intent);
                dialog.dismiss();

            }
        });


        llNoLebel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Reverse-geocodes the coordinates, keeps the first address's five parts, joins the non-empty
     * ones with commas, and stores the result on the app object as well as returning it.
     */
    private String getAddress(double latitude, double longitude) {
        // The builders hold only this call's address.
        result.setLength(0);
        resultCountry.setLength(0);
        resultState.setLength(0);
        city.setLength(0);
        Local.setLength(0);
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(baseActivity, Locale.getDefault());

            // The geocoder is asked for at most one result, and only the first address is read. An
            // IOException is logged, and the method then finds the builders empty.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            // An empty result list leaves every builder empty, so none of the composing branches
            // below match.
            if (addresses.size() > 0) {
                Address fetchedAddress = addresses.get(0);

                // StringBuilder appends a null String as the text null, so a missing part becomes
                // null here; the checks below turn such parts back into empty strings.
                resultCountry.append(fetchedAddress.getCountryName());
                resultState.append(fetchedAddress.getAdminArea());
                result.append(fetchedAddress.getSubAdminArea());
                city.append(fetchedAddress.getLocality());
                Local.append(fetchedAddress.getFeatureName());
                System.out.println("Address@@@@" + resultCountry + city);

            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        String result_st = result.toString();
        String city_st = city.toString();
        String Local_st = Local.toString();
        String resultCountry_st = resultCountry.toString();
        String resultState_st = resultState.toString();
        // Each part whose text contains null is treated as empty from here on.
        if (result_st == null) {
            result_st = "";
        } else if (result_st.contains("null")) {
            result_st = "";
        }
        if (city_st == null) {
            city_st = "";
        } else if (city_st.contains("null")) {
            city_st = "";
        }
        if (Local_st == null) {
            Local_st = "";
        } else if (Local_st.contains("null")) {
            Local_st = "";
        }
        if (resultState_st == null) {
            resultState_st = "";
        } else if (resultState_st.contains("null")) {
            resultState_st = "";
        }
        if (resultCountry_st == null) {
            resultCountry_st = "";
        } else if (resultCountry_st.contains("null")) {
            resultCountry_st = "";
        }
        // With all five parts present the order is sub-admin area, locality, feature name, admin
        // area, country. Otherwise the first non-empty of sub-admin area, locality and feature
        // name starts the text and later parts follow in that order until the first empty one:
        // sub-admin North, locality Delhi, empty feature and state Delhi gives North, Delhi. If
        // those three are all empty, address1 is left unchanged.
        if (result_st.length() > 0 && city_st.length() > 0 && Local_st.length() > 0 && resultCountry_st.length() > 0 && resultState_st.length() > 0) {
            address1 = result_st + ", " + city_st + ", "
                    + Local_st + ", " + resultState_st + ", " + resultCountry_st;
            System.out.println("####Result " + address1);

        } else if (result_st.length() > 0) {
            address1 = result_st;
            if (city_st.length() > 0) {
                address1 = result_st + ", " + city_st;
                if (Local_st.length() > 0) {
                    address1 = result_st + ", " + city_st + ", " + Local_st;
                    if (resultState_st.length() > 0) {
                        address1 = result_st + ", " + city_st + ", " + Local_st + ", " + resultState_st;
                        if (resultCountry_st.length() > 0) {
                            address1 = result_st + ", " + city_st + ", " + Local_st + ", " + resultState_st + ", " + resultCountry_st;

                        }
                    }
                }
            }
        } else if (city_st.length() > 0) {
            address1 = city_st;
            if (Local_st.length() > 0) {
                address1 = city_st + ", " + Local_st;
                if (resultState_st.length() > 0) {
                    address1 = city_st + ", " + Local_st + ", " + resultState_st;
                    if (resultCountry_st.length() > 0) {
                        address1 = city_st + ", " + Local_st + ", " + resultState_st + ", " + resultCountry_st;

                    }
                }
            }
        } else if (Local_st.length() > 0) {
            address1 = Local_st;
            if (resultState_st.length() > 0) {
                address1 = Local_st + ", " + resultState_st;
                if (resultCountry_st.length() > 0) {
                    address1 = Local_st + ", " + resultState_st + ", " + resultCountry_st;

                }
            }
        }
        System.out.println("####Address Result " + address1);
        // The address is saved here on every call; callers that also store the return value store
        // the same string.
        baseActivity.app.setSms_address(address1);
        return address1;
    }


    /**
     * Posts the logout parameters to the DEASSOCITE endpoint; a progress bar shows from
     * onPreExecute until onPostExecute.
     */
    private class DAssociteAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            baseActivity.showProgressBar();
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String s = null;
            try {
                System.out.println("abc@@@@!!!" + params[0].toString());
                // Headers sent with the request: app version, build number and the API key from
                // the app object. Each of the three tasks builds this same set.
                HashMap<String, String> header = new HashMap<>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                s = baseActivity.app.getOKHttpClient().post(Constant.Url.DEASSOCITE, header, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is dismissed before parsing, so it goes away even when parsing
            // fails.
            baseActivity.dismissProgressBar();
            System.out.println("result1" + result);
            try {
                // An empty or non-JSON body makes the JSONObject constructor throw JSONException,
                // which is caught and printed, so a failed request ends with no toast.
                JSONObject jstatus = new JSONObject(result == null ? "" : result);
                Boolean DeviceStatus = jstatus.getBoolean("status");
                // A true status starts the loading activity and sets the LoginFb flag to false; a
                // false status shows a retry toast.
                if (DeviceStatus) {
                    Intent in = new Intent(getActivity(), LoadingFragmentActivity.class);
                    startActivity(in);
                    baseActivity.app.setLoginFb(false);
                } else {
                    Toast.makeText(getActivity(), "Try aging later", Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Posts the old and new password to the CHANGEPASSWD endpoint; onChangePasswordClick builds
     * the parameter map.
     */
    private class ChangepasswdAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected void onPreExecute() {
            baseActivity.showProgressBar();


        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String s = null;
            try {

                HashMap<String, String> header = new HashMap<>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());


                s = baseActivity.app.getOKHttpClient().post(Constant.Url.CHANGEPASSWD, header, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {


            baseActivity.dismissProgressBar();
            System.out.println("result@@@@!!!" + result);
            try {
                JSONObject jStatus = new JSONObject(result == null ? "" : result);
                Boolean status = jStatus.getBoolean("status");
                // The server's error field is shown in a toast for both statuses, so its text is
                // the only feedback; a reply without that field throws JSONException and shows
                // nothing.
                String error = jStatus.getString("error");
                if (status) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Posts the country, state, city and coordinates from onLocationClick to the LOCATIONUPDATE
     * endpoint.
     */
    private class LocationUpdateAsyncTask extends AsyncTask<HashMap<String, String>, Void, String> {

        @Override
        protected void onPreExecute() {
            baseActivity.showProgressBar();

        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            System.out.println("abc@@@@!!!" + params[0].toString());
            String s = null;
            try {

                HashMap<String, String> header = new HashMap<>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());

                s = baseActivity.app.getOKHttpClient().post(Constant.Url.LOCATIONUPDATE, header, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            baseActivity.dismissProgressBar();
            System.out.println("result@@@@!!!" + result);
            System.out.println("result@@@@!$$$!!" + result);
            try {
                JSONObject jStatus = new JSONObject(result == null ? "" : result);
                Boolean status = jStatus.getBoolean("status");
                // error is read before the status branch, so even a successful reply must carry it
                // or parsing stops with JSONException.
                String error = jStatus.getString("error");
                if (status) {

                    // On success the response.user object supplies the country, state and city
                    // saved on the app object, so the stored values are the server's and not those
                    // sent.
                    JSONObject jResponseStatus = jStatus.getJSONObject("response");
                    JSONObject jUser = jResponseStatus.getJSONObject("user");
                    String Country = jUser.getString("country");
                    baseActivity.app.setcountry(Country);
                    String State = jUser.getString("state");
                    baseActivity.app.setstate(State);
                    String City = jUser.getString("city");
                    baseActivity.app.setcity(City);
                    Toast.makeText(getActivity(), "Location Updated successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

}
