/*
 * Event holding an id, a name and an image string, all given to the constructor and readable
 * through the public fields or the getters.
 */
package com.garvanix.merijaan.events;

public class EvtOpenChatThread {
    public String id, name, image;

    public EvtOpenChatThread(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
