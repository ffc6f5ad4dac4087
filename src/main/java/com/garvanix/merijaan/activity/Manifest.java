/*
 * Holds custom permission names as string constants for code in this package.
 */
package com.garvanix.merijaan.activity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garvanix.merijaan.activity.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.garvanix.merijaan.activity.permission.MAPS_RECEIVE";
    }
}
