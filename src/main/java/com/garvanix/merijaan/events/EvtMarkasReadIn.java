/*
 * Carries one message id, set in the constructor and read only through its getter.
 */
package com.garvanix.merijaan.events;

public class EvtMarkasReadIn {
    private String message_id;

    public EvtMarkasReadIn(String message_id) {
        this.message_id = message_id;
    }

    public String getMessageId() {
        return message_id;
    }
}
