/*
 * Wraps android.util.Log behind the static isShowLog switch.
 */
package com.zenmelin.sdk.utils.Log;

import android.util.Log;

/**
 * The SDK's log: i and e write only while isShowLog is on; fi always writes.
 */
public class Logs {

    /**
     * Off by default, so i and e write nothing until some code sets it to true; LTBaseCrashHandler
     * uses fi, so crashes are logged either way.
     */
    public static boolean isShowLog = false;

    public static void i(String tag, String msg) {
        if (isShowLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isShowLog) {
            Log.e(tag, msg);
        }
    }

    public static void fi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
