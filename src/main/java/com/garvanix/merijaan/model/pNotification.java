/*
 * Holds one post notification as nine Strings: propaganda_id, sender id, image and name, type,
 * propaganda, ago, receiver id and is_read. The class is final, with three public type constants,
 * a constructor that sets every field, and one getter and setter per field.
 */
package com.garvanix.merijaan.model;

/*
* Post Notification List Model
 * */

public final class pNotification {
    /**
     * Three String constants for type values, though nothing in this class compares type against
     * them, so any String can be stored.
     */
    public static final String COMMENT="Comment";
    public static final String LIKE="Like";
    public static final String POST_FLAGED="Flag";
    /**
     * is_read and ago are plain Strings kept as given, and no boolean or time value is derived
     * from them here.
     */
    private String propaganda_id,sender_id,sender_image,type,propaganda,ago,receiver_id,is_read,sender_name;

    /**
     * Nine String parameters in the order propaganda_id, sender_id, sender_image, type,
     * propaganda, ago, receiver_id, is_read, sender_name, so a swapped pair still compiles.
     */
    public pNotification(String propaganda_id,String sender_id, String sender_image,String type,String propaganda, String ago, String receiver_id, String is_read, String sender_name) {
        super();
        this.propaganda_id = propaganda_id;
        this.sender_id= sender_id;
        this.sender_image= sender_image;
        this.type= type;
        this.propaganda= propaganda;
        this.ago= ago;
        this.receiver_id=receiver_id;
        this.is_read=is_read;
        this.sender_name=sender_name;
    }

    public String getpropagandaId() {
        return propaganda_id;
    }
    public void setpropagandaId(String propaganda_id) {
        this.propaganda_id = propaganda_id;
    }

    public String getType(){
        return type;
    }
    public void setType(String type){
        this.type = type;
    }

    public String getsenderId() {
        return sender_id;
    }

    public void setsenderId(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getsenderImage(){
        return sender_image;
    }

    public void setsenderImage(String sender_image){
        this.sender_image = sender_image;
    }

    public String getpropaganda(){
        return propaganda;
    }

    public void setpropaganda(String propaganda){
        this.propaganda = propaganda;
    }

    public String getago(){
        return ago;
    }
    public void setago(String ago){
        this.ago = ago;
    }
    public String getreceiverId(){
        return receiver_id;
    }
    public void setreceiverId(String receiver_id){
        this.receiver_id = receiver_id;
    }
    public String getis_read(){
        return is_read;
    }
    public void setis_read(String is_read){
        this.is_read = is_read;
    }
    public String getsender_name(){
        return sender_name;
    }
    public void setsender_name (String sender_name){
        this.sender_name = sender_name;
    }
}
