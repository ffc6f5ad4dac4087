/*
 * Declares one no-argument callback, getContactNumbers, that returns nothing.
 */
package com.garvanix.merijaan.interfac;

public interface ContactsListener {
    public void getContactNumbers();
}
