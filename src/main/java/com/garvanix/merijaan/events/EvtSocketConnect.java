/*
 * Declares an empty event class with no fields; instances carry no data.
 */
package com.garvanix.merijaan.events;

public class EvtSocketConnect {
}
