/*
 * Holds no fields; an instance carries meaning only by its type.
 */
package com.garvanix.merijaan.events;

public class EvtForceOpenChat {
}
