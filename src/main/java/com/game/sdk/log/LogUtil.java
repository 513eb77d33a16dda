/*
 * Writes debug-level log lines; the one-argument form uses the tag HuosdkLog.
 */
package com.game.sdk.log;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        log("HuosdkLog", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
