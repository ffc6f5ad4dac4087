/*
 * Holds one user placed on a map: id, image and username as Strings, and latitude and longitude as
 * doubles. The constructor sets all five, and each getter and setter reads or writes one field.
 */
package com.garvanix.merijaan.model;

/*
* Map Search activity's youser_list_model
 * */

public class MapUserList {
    private String mapsearch_user_id,mapsearch_user_image,mapsearch_username;
    /**
     * Primitive doubles, so unlike the String fields they cannot hold null, and no range check is
     * made on them.
     */
    private double mapsearch_lat,mapsearch_longi;

    /**
     * The order is id, lat, longi, image, username, unlike the field order, and passing longitude
     * first or swapping image and username still compiles.
     */
    public MapUserList(String map_search_id,double mapsearch_lat,double mapsearch_longi,String mapsearch_image,String mapsearch_username) {
        super();
        this.mapsearch_user_id = map_search_id;
        this.mapsearch_lat = mapsearch_lat;
        this.mapsearch_longi = mapsearch_longi;
        this.mapsearch_user_image = mapsearch_image;
        this.mapsearch_username = mapsearch_username;
    }

    public String getMapsearch_user_id() {
        return mapsearch_user_id;
    }

    public void setMapsearch_user_id(String mapsearch_user_id) {
        this.mapsearch_user_id = mapsearch_user_id;
    }

    public double getMapsearch_lat() {
        return mapsearch_lat;
    }

    public void setMapsearch_lat(double mapsearch_lat) {
        this.mapsearch_lat = mapsearch_lat;
    }

    public double getMapsearch_longi() {
        return mapsearch_longi;
    }

    public void setMapsearch_longi(double mapsearch_longi) {
        this.mapsearch_longi = mapsearch_longi;
    }

    public String getMapsearch_user_image() {
        return mapsearch_user_image;
    }

    public void setMapsearch_user_image(String mapsearch_user_image) {
        this.mapsearch_user_image = mapsearch_user_image;
    }

    public String getMapsearch_username() {
        return mapsearch_username;
    }

    public void setMapsearch_username(String mapsearch_username) {
        this.mapsearch_username = mapsearch_username;
    }
}
