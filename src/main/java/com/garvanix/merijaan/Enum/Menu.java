/*
 * Fixed set of menu sections, each carrying a string value equal to its constant name, returned by
 * getMenu.
 */
package com.garvanix.merijaan.Enum;

public enum Menu {

    HOME("HOME"), USER("USER"), STORE("STORE"), CART("CART"), HOWITWORKS(
            "HOWITWORKS");
    public String val;

    Menu(String val) {
        this.val = val;
    }

    public String getMenu() {
        return this.val;
    }
}
