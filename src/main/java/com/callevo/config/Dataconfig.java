/*
 * Every value is a public static String shared by the whole process. All start empty except
 * isopenguide, which starts as "0", so code that reads them before the file is loaded sees these
 * defaults. A key missing from the file leaves its default in place, depending on how the loader
 * fills them.
 */
package com.callevo.config;

/**
 * The settings file's values (assets/yytx_config.json), filled by ConfigLoader at application start.
 */
public class Dataconfig {
    public static String istest = "";
    public static String isrhsdk = "";
    public static String isbanshu = "";
    public static String gameChannelID = "";
    /**
     * "0" is the starting value when nothing else is assigned.
     */
    public static String isopenguide = "0";
    public static String isRequestPermission = "";
    public static String bussinessid = "";
    public static String gravityEngineAccessToken = "";
    public static String appid = "";
    public static String appname = "";
    public static String adappid = "";
    public static String adcodeid = "";
    public static String csfMode = "";
    public static String agreement = "";
    public static String privacy = "";
    public static String children = "";
    public static String ver = "";
    public static String version = "";
}
