/*
 * Holds preference key names and the client credentials that the activities read each time they
 * build a lock API or DFU request.
 */
package com.example.dfutool;

public class Constant {

    public final static String USER_NAME = "USER_NAME";
    public final static String USER_PASS = "USER_PASS";
    public final static String REMEMBER_ME = "REMEMBER_ME";
    public final static String CLIENT_ID = "CLIENT_ID";
    public final static String ACCESS_TOKEN = "ACCESS_TOKEN";
    public final static String USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN";

    public static String clientId = "";
    public static String accessToken = "";

}
