/*
 * Lists four colorable parts: bar, connecting line, and thumb in normal and pressed states.
 */
package com.garvanix.merijaan.application;

public enum Component {
    BAR_COLOR,
    CONNECTING_LINE_COLOR,
    THUMB_COLOR_NORMAL,
    THUMB_COLOR_PRESSED

}
