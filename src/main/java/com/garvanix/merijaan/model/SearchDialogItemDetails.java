package com.garvanix.merijaan.model;

/*
* Search Radius Dialog Row Model
 * */

public class SearchDialogItemDetails {
    private int name,imageNumber;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }
}
