/*
 * Wraps one received chat JSON object in an event; the public field and getter return the same
 * reference.
 */
package com.garvanix.merijaan.events;

import org.json.JSONObject;

public class EvtChatReceived {
    public JSONObject receiveChat;

    public EvtChatReceived(JSONObject receiveChat) {
        this.receiveChat = receiveChat;
    }

    public JSONObject getReceiveChat() {
        return receiveChat;
    }
}
