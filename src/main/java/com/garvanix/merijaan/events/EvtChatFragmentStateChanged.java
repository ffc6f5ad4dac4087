/*
 * Event holding one flag, open, set in the constructor and read through the field or isOpen.
 */
package com.garvanix.merijaan.events;

public class EvtChatFragmentStateChanged {
    public boolean open;

    public EvtChatFragmentStateChanged(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
