/*
 * Holds one user's connection entry: id, image, dob, name, city, state and country, all strings
 * set once in the constructor and read through getters.
 */
package com.garvanix.merijaan.model;

/*
* Connection List Model
 * */

public class ConnectList {
    private String user_id,user_image,user_dob,user_name,user_city,user_State,user_country;

    /**
     * Arguments are taken in the order id, image, dob, name, city, state, country. All are
     * strings, so swapping two compiles and silently mixes up the fields.
     */
    public ConnectList(String user_id,String user_image,String dob,String name,String city,String state,String country) {
        super();
        this.user_id = user_id;
        this.user_image = user_image;
        this.user_dob = dob;
        this.user_name = name;
        this.user_city = city;
        this.user_State = state;
        this.user_country = country;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_dob() {
        return user_dob;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_city() {
        return user_city;
    }

    public String getUser_State() {
        return user_State;
    }

    public String getUser_country() {
        return user_country;
    }
}
