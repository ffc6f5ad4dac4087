package com.garvanix.merijaan.util;

/**
 * Type of OtherUserProfile's unused swipe detector field.
 */
public class OnSwipeTouchListener {
}
