/*
 * Pairs an image string with an id; the constructor takes the image first, then the id.
 */
package com.garvanix.merijaan.model;

/*
* User Image Model
 * */

public class Image {
    private String image,id;

    public Image(String image,String id) {
        super();
        this.image = image;
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }
}
