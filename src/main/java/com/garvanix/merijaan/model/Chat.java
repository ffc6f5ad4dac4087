package com.garvanix.merijaan.model;

/*
* Chat Message Model (one row of the CHAT table)
 * */

public class Chat {
    private String from_id,to_id,message,message_id,isRead,time;
    /**
     * Set while the row is long-press selected for deletion.
     */
    public boolean isselect;

    public Chat(String from_id,String to_id,String message,String message_id,String isRead,String time) {
        super();
        this.from_id = from_id;
        this.to_id = to_id;
        this.message = message;
        this.message_id = message_id;
        this.isRead = isRead;
        this.time = time;
    }

    public String getSenderId() {
        return from_id;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getTime() {
        return time;
    }
}
