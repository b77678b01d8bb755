/*
 * Keeps app-wide settings in private static fields that any code in the process reads and replaces
 * through static getters and setters; all start as null except signatrue.
 */
package com.talmetix.school.demain;

public class Global {
    private static String ADDRESSURL;
    // 机构编码
    private static String fchrOrgeCode;

    /**
     * Only assigned here and has no setter, so getSignatrue returns this literal.
     */
    private static String signatrue ="YOUR_SIGNATURE_HERE";

    private static String webpath ;

    public static String getWebpath() {
        return webpath;
    }

    public static void setWebpath(String webpath) {
        Global.webpath = webpath;
    }

    public static String getSignatrue() {

        return signatrue;
    }


    public static void setADDRESSURL(String ADDRESSURL) {
        Global.ADDRESSURL = ADDRESSURL;
    }

    public static void setFchrOrgeCode(String fchrOrgeCode) {
        Global.fchrOrgeCode = fchrOrgeCode;
    }

    public static String getADDRESSURL() {
        return ADDRESSURL;
    }

    public static String getFchrOrgeCode() {
        return fchrOrgeCode;
    }
}
