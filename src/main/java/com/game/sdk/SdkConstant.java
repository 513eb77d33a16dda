/*
 * Process-wide static values: initSdk sets the manifest pair, and each successful login replaces
 * userToken, which every token request reads.
 */
package com.game.sdk;

import java.util.List;

/** SDK 的设置与启动时得到的值 */
public class SdkConstant {
    /** 以下两项来自 manifest 的 meta-data */
    public static String HS_AGENT;
    public static String BASE_URL;
    public static String userToken;
    public static long SERVER_TIME_INTERVAL;
    public static List<String> thirdLoginInfoList;
    public static boolean isShowAccountRegister;
    public static int hbTime;
}
