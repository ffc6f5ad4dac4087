/*
 * Declares an empty public class with no fields or methods.
 */
package com.garvanix.merijaan.model;

public class HomeUserList {
}
