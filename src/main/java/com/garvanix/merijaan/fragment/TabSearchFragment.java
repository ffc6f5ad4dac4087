/*
 * Shows nearby users as photo pins on a Google map, fetched by the user's own position and saved
 * search radius. When the view is created, onCreateView picks a zoom level from the radius, reads
 * the network location and starts GetUserwithRedious with the query parameters, then adds the map
 * child fragment if it is absent. The task posts the server call off the main thread and queues
 * one UI runnable per returned user plus a final one for the user's own pin and camera move. Each
 * pin image comes from getCustomMarkerImage and is recorded in markerIdHasMap, which onMarkerClick
 * reads to open another user's profile.
 */
package com.garvanix.merijaan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.OtherUserProfile;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSearchFragment extends BaseFragment implements View.OnClickListener,GoogleMap.OnMarkerClickListener{
    LinearLayout llBack;
    LinearLayout llBack1;
    LinearLayout ll_search_list;
    LinearLayout ll_map;
    LinearLayout ll_list;
    LinearLayout llsearchBox;

    /**
     * Set in onAttach, before onCreateView runs, and used for the app-wide state, location,
     * connectivity and progress bar.
     */
    private BaseActivity baseActivity;
    /**
     * Search radius in km as returned by the app object, read once per view creation and used only
     * to choose zoomlevel.
     */
    private int redius = 0;
    /**
     * Overwritten by every marker added, so after the final runnable it refers to the user's own
     * pin.
     */
    private Marker lastMarker;
    private double latitude;
    private double longitude;
    /**
     * The 1.0f start value is always replaced by the radius ladder in onCreateView before any
     * camera move uses it.
     */
    private float zoomlevel = 1.0f;


    private Boolean searchListActive  = false;
    /**
     * Keys are the Marker objects returned by addMarker; values are the user_id strings, including
     * the current user's own id for their pin.
     */
    public HashMap<Marker ,String> markerIdHasMap = new HashMap<Marker, String>();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        baseActivity=(BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_searchtab, container, false);



        // Lifts every StrictMode thread-policy check for the calling (main) thread on API levels
        // above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // pick a map zoom level that fits the search radius
        redius = baseActivity.app.getredious();
        // Larger radii give smaller zoom values, so a wider circle fits on screen; for example a
        // radius of 12 fails the first two tests and matches 10 < 12 <= 15, giving 10.75f. Values
        // of 5 or less, zero and negatives included, get 12.25f.
        if(redius <= 5){
            zoomlevel = 12.25f;
        }else if(redius <= 10 && redius > 5){
            zoomlevel = 11.25f;
        }else if(redius <= 15 && redius > 10){
            zoomlevel = 10.75f;
        }else if(redius <= 20 && redius > 15){
            zoomlevel = 10.25f;
        }else if(redius <= 25 && redius > 20){
            zoomlevel = 10f;
        }else if(redius <= 30 && redius > 25){
            zoomlevel = 9.75f;
        }else if(redius <= 35 && redius > 30){
            zoomlevel = 9.5f;
        }else if(redius <= 40 && redius > 35){
            zoomlevel = 9.25f;
        }else if(redius <= 45 && redius > 40){
            zoomlevel = 9f;
        }else if(redius <= 50 && redius > 45){
            zoomlevel = 8.9f;
        }else if(redius <= 60 && redius > 50){
            zoomlevel = 8.6f;
        }else if(redius <= 70 && redius > 60){
            zoomlevel = 8.4f;
        }else if(redius <= 80 && redius > 70){
            zoomlevel = 8.2f;
        }else if(redius <= 90 && redius > 80){
            zoomlevel = 8f;
        }else if(redius <= 100 && redius > 90){
            zoomlevel = 7.75f;
        }else if(redius <= 200 && redius > 100){
            zoomlevel = 7f;
        }else if(redius <= 500 && redius > 200){
            zoomlevel = 6.75f;
        }else if(redius <= 2000 && redius > 500){
            zoomlevel = 6f;
        }else if(redius <= 5000 && redius > 15){
            // Only radii from 2001 to 5000 reach this branch, because every smaller value matched
            // earlier; anything above 5000 falls to 2f.
            zoomlevel = 4f;
        }else{
            zoomlevel = 2f;
        }


        // With no network location the settings dialog opens, yet the request below still goes
        // out, carrying latitude and longitude at their default 0.0.
        if (baseActivity.nwLocation()==null) {
            // can't get location
            // Ask user to enable location in settings
            showSettingsAlert("NETWORK");
        }else
        {
            latitude = baseActivity.nwLocation().getLatitude();
            longitude = baseActivity.nwLocation().getLongitude();
        }


        // Request body for the radius search: user id, radius, the coordinates read above as
        // strings, and the user's gender.
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",baseActivity.app.getUserID());
        params.put("distance_in_km",String.valueOf(baseActivity.app.getredious()));
        params.put("lat",String.valueOf(latitude));
        params.put("long",String.valueOf(longitude));
        params.put("gender",baseActivity.app.getGender());

            // When offline the task never runs, so no markers are drawn and only the network
            // dialog appears.
            if (baseActivity.getConnectivityStatus()) {
            new GetUserwithRedious().execute(params);
                System.out.println("String"+baseActivity.app.getredious());
            } else {
                ShowDialog();
            }

        ll_search_list = (LinearLayout) v.findViewById(R.id.ll_search_list);
        ll_list = (LinearLayout) v.findViewById(R.id.ll_list);
        ll_map = (LinearLayout) v.findViewById(R.id.ll_map);
        llsearchBox = (LinearLayout) v.findViewById(R.id.llsearchBox);
        llsearchBox.setVisibility(View.INVISIBLE);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flGoogleMapContainer);

        // On a fresh view the map fragment is added with an asynchronous commit, so it exists only
        // after the transaction runs; a recreated view reuses the existing child.
        if(mapFragment == null)
        {
            SupportMapFragment mapFragmentA = new SupportMapFragment();

            getChildFragmentManager().beginTransaction()
                    .add(R.id.flGoogleMapContainer, mapFragmentA)
                    .commit();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ll_search_list and ll_list were found in onCreateView, so these listeners rely on that
        // method having run first; ll_list starts hidden until list mode is chosen.
        ll_search_list.setOnClickListener(this);
        ll_list.setOnClickListener(this);
        ll_list.setVisibility(View.INVISIBLE);
        llBack1=(LinearLayout)view.findViewById(R.id.llBack1);
        llBack1.setOnClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Switches to list mode by showing the list container and search box, hiding the map,
            // and swapping in the grid fragment through the inherited replaceFragment.
            case R.id.ll_search_list:
                ll_list.setVisibility(View.VISIBLE);
                ll_map.setVisibility(View.INVISIBLE);
                llsearchBox.setVisibility(View.VISIBLE);

                FragmentSearchGird fragmentSearchGird = new FragmentSearchGird();
                replaceFragment(fragmentSearchGird);
                break;
            case R.id.llBack1:
                manualBack();
                break;

            default:
                break;

        }

    }
   /**
    * Full-screen transparent dialog offering to open the system location settings; the provider
    * argument does not change what is shown.
    */
   public void showSettingsAlert(String provider) {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_gps);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);
        LinearLayout llNoLebel = (LinearLayout) dialog.findViewById(R.id.llNoLebel);

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);

        Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");

        tvYes.setTypeface(typface1);
        tvNo.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);
        llYesLebel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system location source settings screen and then closes the dialog;
                // returning from it does not re-run the search.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);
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
     * Single-button notice shown when getConnectivityStatus reports no connection; the button only
     * dismisses it.
     */
    public void ShowDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_networkstatus);

        LinearLayout llYesLebel = (LinearLayout) dialog.findViewById(R.id.llYesLebel);

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvTitle2);

        Typeface typface1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica_Condensed_Light.otf");

        tvYes.setTypeface(typface1);
        tvTitle.setTypeface(typface1);
        tvTitle1.setTypeface(typface1);
        llYesLebel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();


    }



    /**
     * Crops a bitmap into a circle of the given diameter: the source is stretched to a
     * width-by-width square and drawn through a circular clip. The result is transparent outside
     * the circle because ARGB_8888 starts fully transparent.
     */
    public static Bitmap getRoundedShape(Bitmap scaleBitmapImage, int width) {

        int targetWidth = width;
        int targetHeight = width;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // For width 80 the circle is centred at (39.5, 39.5) with radius 40.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        // Scaling the whole source rectangle into the square ignores aspect ratio, so a non-square
        // photo is stretched before clipping.
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    /**
     * Runs the radius search off the main thread and hands all map work back to the UI thread,
     * since the map may only be touched there.
     */
    private class GetUserwithRedious extends AsyncTask<HashMap<String,String>, Void,String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; dismissProgressBar in onPostExecute
            // closes it again.
            baseActivity.showProgressBar();
        }
        @Override
        protected String doInBackground(HashMap<String,String>... params) {
            try {

                // Headers sent with the post; the API key comes from the app object.
                HashMap<String, String> header = new HashMap<>();
                header.put("android_app_version", "3.0");
                header.put("android_app_build", "36");
                header.put("X-API-KEY", baseActivity.app.getXapiKey());
                String response = baseActivity.app.getOKHttpClient().post(Constant.Url.REDIOUSSEARCH, header, params[0]);
                System.out.println("response!!! " + response);

                JSONObject Jmapdetails = new JSONObject(response);

                // With a false status nothing is drawn and the method just returns null.
                Boolean status = Jmapdetails.getBoolean("status");

                if (status) {
                    searchListActive = true;
                    JSONArray mapUsersArray = Jmapdetails.getJSONArray("response");

                    // Each entry must carry user_id, lat, long, user_image and name; a missing key
                    // throws JSONException, which ends the loop at the outer catch, leaving
                    // already queued markers in place.
                    for (int i = 0; i < mapUsersArray.length(); i++) {
                        final JSONObject JmapUser = mapUsersArray.getJSONObject(i);
                        final String mapsearch_user_id = JmapUser.getString("user_id");
                        final double lat = JmapUser.getDouble("lat");
                        final double lng = JmapUser.getDouble("long");

                        final String mapsearch_user_image = JmapUser.getString("user_image");
                        final String mapsearch_username = JmapUser.getString("name");

                        System.out.println("response " + mapsearch_username);


                        // Values are copied into final locals so each runnable draws its own user
                        // even though it runs later. The isAdded check skips drawing if the
                        // fragment has been detached by then.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A fragment that has left its activity has no map to draw on.
                                if (!isAdded()) return;

                                Bitmap usermergerimage = getCustomMarkerImage(mapsearch_user_id,mapsearch_user_image);
                                LatLng position = new LatLng(lat, lng);
                                // Pins show the user's name as title and the composed photo as
                                // icon; the click listener is set again for every marker, which
                                // has the same effect as setting it once.
                                lastMarker = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flGoogleMapContainer)).getMap().addMarker(new MarkerOptions().position(position).title(mapsearch_username).icon(BitmapDescriptorFactory.fromBitmap(usermergerimage)));
                                ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flGoogleMapContainer)).getMap().setOnMarkerClickListener(TabSearchFragment.this);
                                lastMarker.showInfoWindow();
                                try {
                                    // Stores the marker-to-id link that onMarkerClick looks up.
                                    markerIdHasMap.put(lastMarker,JmapUser.getString("user_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    }

                   // Queued after all per-user runnables, so the user's own pin is added last and
                   // its info window is the one left showing. The camera then centres on the
                   // user's position at the zoom chosen from the radius.
                   getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            Bitmap usermergerimage = getCustomMarkerImage(baseActivity.app.getUserID(),baseActivity.app.getUserprofileImage());
                            LatLng position = new LatLng(latitude, longitude);
                            lastMarker = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flGoogleMapContainer)).getMap().addMarker(new MarkerOptions().position(position).title(baseActivity.app.getUserName()).icon(BitmapDescriptorFactory.fromBitmap(usermergerimage)));
                            lastMarker.showInfoWindow();
                            markerIdHasMap.put(lastMarker,baseActivity.app.getUserID());
                            CameraUpdate updatePosition = CameraUpdateFactory.newLatLngZoom(
                                    position, zoomlevel);
                            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flGoogleMapContainer)).getMap().moveCamera(updatePosition);


                            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.flGoogleMapContainer)).getMap().setOnMarkerClickListener(TabSearchFragment.this);

                        }
                    });

                }

            } catch (Exception e) {
                // Network, parsing or cast failures are printed and swallowed; the task still
                // finishes and the progress bar is dismissed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result1) {
            // doInBackground always returns null, so result1 is unused here.
            baseActivity.dismissProgressBar();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
      // Tapping another user's pin opens OtherUserProfile and stores that user's id in the app
      // object; tapping one's own pin does nothing here.
      if(!markerIdHasMap.get(marker).equalsIgnoreCase( baseActivity.app.getUserID())) {
          startActivity(new Intent(getActivity(), OtherUserProfile.class));
          baseActivity.app.setotheruserid(markerIdHasMap.get(marker));
      }
        // Returning false lets the map's default tap handling run as well, which centres the
        // camera on the marker and shows its info window.
        return false;

    }
    /**
     * Draws a user's circular photo onto a pin background: the current user gets map_pin_icon,
     * everyone else red_map_pin_icon. The output bitmap has the pin's own size, so the photo must
     * fit inside it.
     */
    public Bitmap getCustomMarkerImage(String userid,String userimage)
    {
        Bitmap background;
        if(userid.equalsIgnoreCase(baseActivity.app.getUserID())) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_icon);
        }else
            background = BitmapFactory.decodeResource(getResources(), R.drawable.red_map_pin_icon);
        //for showing the circular image :
        Bitmap foreground = baseActivity.imageLoader.getBitmap(Constant.Url.IMAGE_URL+userid+"/"+userimage);
        int width = background.getWidth();
        int height = background.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, 0, 0, paint);
        // Tablets get a 50-pixel photo at offset (11, 5) and phones an 80-pixel photo at (19, 10),
        // placing the circle inside the pin head.
        canvas.drawBitmap(getRoundedShape(foreground,baseActivity.isTablet()?50:80) , baseActivity.isTablet()?11:19, baseActivity.isTablet()? 5:10, paint);
        return bitmap;
    }
}
