/*
 * Holds one job entry as four Strings (profession, employer, start date and end date), set by the
 * constructor and read or changed through plain getters and setters.
 */
package com.garvanix.merijaan.model;

public class ProfessionDetails {
    /**
     * Start and end dates stay raw Strings, and nothing parses them or checks that the end follows
     * the start.
     */
    private String profession_name,employer_name,start_date,end_date;

    public ProfessionDetails(String profession_name,String employer_name,String start_date,String end_date){
        super();
        this.profession_name = profession_name;
        this.employer_name = employer_name;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public String getProfession_name() {
        return profession_name;
    }

    public void setProfession_name(String profession_name) {
        this.profession_name = profession_name;
    }

    public String getEmployer_name() {
        return employer_name;
    }

    public void setEmployer_name(String employer_name) {
        this.employer_name = employer_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
