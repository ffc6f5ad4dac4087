/*
 * Holds one user entry for a block or unblock list: id, image, date of birth, name, city, state
 * and country as Strings, plus a Boolean blocked flag. The constructor fills every field, and each
 * getter and setter reads or writes one field with no checks.
 */
package com.garvanix.merijaan.model;

/*
* Block/Unblock List Model
 * */


public class BlockUnblockList {
    private String fev_user_id,fev_user_image,fev_dob,fev_name;
    private String fev_city,fev_State,fev_country;
    /**
     * A Boolean wrapper, so it can be null, and unboxing a null value, as in if (getBlocked()),
     * throws NullPointerException.
     */
    private Boolean blocked;

    /**
     * Arguments run id, image, dob, name, city, state, country, block, and all but the last are
     * Strings, so swapped arguments still compile.
     */
    public BlockUnblockList(String user_id, String user_image, String dob, String name, String city, String state, String country, Boolean block) {
        super();
        this.fev_user_id = user_id;
        this.fev_user_image = user_image;
        this.fev_dob = dob;
        this.fev_name = name;
        this.fev_city = city;
        this.fev_State = state;
        this.fev_country = country;
        this.blocked = block;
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

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }
}
