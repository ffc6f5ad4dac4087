/*
 * Mutable holder for a radius and an image number; both ints stay 0 until their setters run.
 */
package com.garvanix.merijaan.model;

/*
* Search Radius Dialog Row Model
 * */

public class SearchDialogItemDetails {
    private int radius,imageNumber;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }
}
