/*
 * Holds one search result: a user id, name and image plus country, state and city, all strings set
 * once in the constructor.
 */
package com.garvanix.merijaan.model;

/*
* Search List Model
 * */

public class SearchListItem {
    private String search_user_id,search_user_name,search_user_image,country,state,city;

    /**
     * Arguments come as id, name, image, country, state, city; since all are strings, a wrong
     * order still compiles but mixes up the fields.
     */
    public SearchListItem(String search_user_id,String search_user_name,String search_user_image,String country,String state,String city) {
        super();
        this.search_user_id = search_user_id;
        this.search_user_name = search_user_name;
        this.search_user_image = search_user_image;
        this.country = country;
        this.state = state;
        this.city = city;
    }

    public String getSearch_user_id() {
        return search_user_id;
    }

    public String getSearch_user_name() {
        return search_user_name;
    }

    public String getSearch_user_image() {
        return search_user_image;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
