/*
 * Holds a single eagerly created, process-wide object that carries the latest notification count
 * and a flag marking that a count request is due.
 */
package com.garvanix.merijaan.activity;

import android.database.ContentObservable;

public class RandomSingleton extends ContentObservable{
    private static final RandomSingleton singleton = new RandomSingleton();

    private int notificationCount =0;

    public static RandomSingleton getInstance(){
    	
        return singleton;
    }

    private RandomSingleton() {}

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int c) {
        notificationCount = c;
    } 
    
    public boolean countRequestDue = true;
}
