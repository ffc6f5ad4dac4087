/*
 * Declares callbacks for a swipe, given as an int direction, and a double tap.
 */
package com.garvanix.merijaan.interfac;

public interface SimpleGestureListener {
    public void onSwipe(int direction);
    public void onDoubleTap();
}
