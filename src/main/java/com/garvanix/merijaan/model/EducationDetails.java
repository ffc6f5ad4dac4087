/*
 * Holds one education entry as four Strings (standard name, specialization subject, institute name
 * and passout year), set by the constructor and read or changed through plain getters and setters.
 */
package com.garvanix.merijaan.model;

public class EducationDetails {
    /**
     * All four values are kept exactly as passed, and none is checked for null, empty or format.
     */
    private String educationstandard_name,specialization_subject,institute_name,passout_year;

    /**
     * Argument order matches the field order, and the four Strings can be swapped without a
     * compile error.
     */
    public EducationDetails(String educationstandard_name,String specialization_subject,String institute_name,String passout_year){
        super();
        this.educationstandard_name = educationstandard_name;
        this.specialization_subject = specialization_subject;
        this.institute_name = institute_name;
        this.passout_year = passout_year;
    }

    public String getEducationstandard_name() {
        return educationstandard_name;
    }

    public void setEducationstandard_name(String educationstandard_name) {
        this.educationstandard_name = educationstandard_name;
    }

    public String getSpecialization_subject() {
        return specialization_subject;
    }

    public void setSpecialization_subject(String specialization_subject) {
        this.specialization_subject = specialization_subject;
    }

    public String getInstitute_name() {
        return institute_name;
    }

    public void setInstitute_name(String institute_name) {
        this.institute_name = institute_name;
    }

    public String getPassout_year() {
        return passout_year;
    }

    public void setPassout_year(String passout_year) {
        this.passout_year = passout_year;
    }
}
