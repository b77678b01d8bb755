/*
 * Holds one school's settings as a plain bean of eight strings: an org code, two org names, the
 * URL fields and a coordinate pair. Every accessor reads or writes one field with no checks.
 */
package com.talmetix.school.demain;

public class School {



    private String fchrOrgCode;
    private String fchrOrgName;
    private String fchrOrgName2;
    private String fchrApiUrl;
    private String fchrApiUrlEmp;
    private String fchrServiceUrlEmp;

    public String getFchrServiceUrlEmp() {
        return fchrServiceUrlEmp;
    }

    public void setFchrServiceUrlEmp(String fchrServiceUrlEmp) {
        this.fchrServiceUrlEmp = fchrServiceUrlEmp;
    }

    public String getFchrOrgCode() {
        return fchrOrgCode;
    }

    public void setFchrOrgCode(String fchrOrgCode) {
        this.fchrOrgCode = fchrOrgCode;
    }

    public String getFchrOrgName() {
        return fchrOrgName;
    }

    public void setFchrOrgName(String fchrOrgName) {
        this.fchrOrgName = fchrOrgName;
    }

    public String getFchrApiUrl() {
        return fchrApiUrl;
    }

    public void setFchrApiUrl(String fchrApiUrl) {
        this.fchrApiUrl = fchrApiUrl;
    }

    public String getFchrApiUrlEmp() {
        return fchrApiUrlEmp;
    }

    public void setFchrApiUrlEmp(String fchrApiUrlEmp) {
        this.fchrApiUrlEmp = fchrApiUrlEmp;
    }

    public String getFchrOrgName2() {
        return fchrOrgName2;
    }

    public void setFchrOrgName2(String fchrOrgName2) {
        this.fchrOrgName2 = fchrOrgName2;
    }

    /**
     * Its field is declared at the foot of the class, and Java allows members in any order, so it
     * behaves as if declared first.
     */
    public String getFlotLongitude() {
        return flotLongitude;
    }

    public void setFlotLongitude(String flotLongitude) {
        this.flotLongitude = flotLongitude;
    }

    public String getFlotLatitude() {
        return flotLatitude;
    }

    public void setFlotLatitude(String flotLatitude) {
        this.flotLatitude = flotLatitude;
    }

    /**
     * The coordinates are strings, so any distance or map use must parse them and handle null or
     * bad text.
     */
    private String flotLongitude;
    private String flotLatitude;
}
