package com.garvanix.merijaan.activity;

import android.database.ContentObservable;

public class RandomSingleton extends ContentObservable{
    private static final RandomSingleton singleton = new RandomSingleton();

    private int __notificationString =0;

    public static RandomSingleton getInstance(){
    	
        return singleton;
    }

    private RandomSingleton() {}

    public int getNotificationCount() {
        return __notificationString;
    }

    public void setNotificationCount(int c) {
        __notificationString = c;
    } 
    
    public boolean __isclose = true;
}
