/*
 * Wraps one list of JSONObject entries, and the getter returns that list itself, not a copy.
 */
package com.garvanix.merijaan.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserListModel {

    private ArrayList<JSONObject> homeUserList;

    /**
     * Leaves the list null until setHomeUserList is called.
     */
    public UserListModel(){

    }

    public UserListModel(ArrayList<JSONObject> homeUserList){

        this.homeUserList = homeUserList;

    }

    public ArrayList<JSONObject> getHomeUserList() {
        return homeUserList;
    }

    public void setHomeUserList(ArrayList<JSONObject> homeUserList) {
        this.homeUserList = homeUserList;
    }
}
