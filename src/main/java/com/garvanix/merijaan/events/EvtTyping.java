/*
 * Wraps one JSON object in an event; the public field and getIstypingChat return the same
 * reference.
 */
package com.garvanix.merijaan.events;

import org.json.JSONObject;

public class EvtTyping {
    public JSONObject jsonReceived;

    public EvtTyping(JSONObject jsonReceived) {
        this.jsonReceived = jsonReceived;
    }

    public JSONObject getIstypingChat() {
        return jsonReceived;
    }
}
