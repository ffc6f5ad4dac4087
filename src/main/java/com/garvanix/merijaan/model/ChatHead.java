/*
 * Holds one row of a chat list: a user id, an image, a name, a message text and a time, all
 * strings set once in the constructor.
 */
package com.garvanix.merijaan.model;

/*
* Chat Head List Model
 * */

public class ChatHead {
    private String user_id,user_image,name,msg,time;

    public ChatHead(String user_id,String user_image,String name,String msg,String time) {
        super();
        this.user_id = user_id;
        this.user_image = user_image;
        this.name = name;
        this.msg = msg;
        this.time = time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }
}
