/*
 * Holds a user's id, image, date of birth, name, city, state and country as seven Strings. The
 * constructor fills all seven, and each getter and setter reads or writes one field without
 * checks.
 */
package com.garvanix.merijaan.model;

/*
* Favrite List Model
 * */

public class FavList {
    private String fev_user_id,fev_user_image,fev_dob,fev_name;
    /**
     * These three have package access, not private, so other classes in
     * com.garvanix.merijaan.model can read or change them directly without the setters.
     */
    String fev_city,fev_State,fev_country;

    /**
     * Takes the same seven arguments, in the same order, as the first seven of BlockUnblockList,
     * but there is no blocked flag.
     */
    public FavList(String user_id,String user_image,String dob,String name,String city,String state,String country) {
        super();
        this.fev_user_id = user_id;
        this.fev_user_image = user_image;
        this.fev_dob = dob;
        this.fev_name = name;
        this.fev_city = city;
        this.fev_State = state;
        this.fev_country = country;

    }

    public String getFev_user_id() {
        return fev_user_id;
    }

    public void setFev_user_id(String fev_user_id) {
        this.fev_user_id = fev_user_id;
    }

    public String getFev_user_image() {
        return fev_user_image;
    }

    public void setFev_user_image(String fev_user_image) {
        this.fev_user_image = fev_user_image;
    }

    public String getFev_dob() {
        return fev_dob;
    }

    public void setFev_dob(String fev_dob) {
        this.fev_dob = fev_dob;
    }

    public String getFev_name() {
        return fev_name;
    }

    public void setFev_name(String fev_name) {
        this.fev_name = fev_name;
    }

    public String getFev_city() {
        return fev_city;
    }

    public void setFev_city(String fev_city) {
        this.fev_city = fev_city;
    }

    public String getFev_State() {
        return fev_State;
    }

    public void setFev_State(String fev_State) {
        this.fev_State = fev_State;
    }

    public String getFev_country() {
        return fev_country;
    }

    public void setFev_country(String fev_country) {
        this.fev_country = fev_country;
    }
}
