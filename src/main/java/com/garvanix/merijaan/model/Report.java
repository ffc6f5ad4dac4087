/*
 * Holds a report reason's id and text, set once in the constructor and read through getters.
 */
package com.garvanix.merijaan.model;

/*
* Report Reason Model
 * */

public class Report {
    private String id,reasons;

    public Report(String id,String reasons) {
        super();
        this.id = id;
        this.reasons = reasons;
    }

    public String getId() {
        return id;
    }

    public String getReasons() {
        return reasons;
    }
}
