/*
 * Installs itself as the default uncaught-exception handler and remembers the handler it replaced.
 * Each uncaught exception is logged through Logs.fi with its thread name and stack trace, so it
 * appears even with Logs.isShowLog off, and is then passed on.
 */
package com.zenmelin.sdk.base.c;

import android.content.Context;
import android.util.Log;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * Global watch of uncaught exceptions: each one is logged, then handed on to the handler that was
 * there before.
 */
public class LTBaseCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final LTBaseCrashHandler mInstance = new LTBaseCrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static LTBaseCrashHandler getInstance() {
        return mInstance;
    }

    public void init_xcrash(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards a second call: without it the handler would record itself as the previous one and
        // call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        Logs.i("LTBaseSDKLog", "LTBaseCrashHandler init_xcrash " + context.getPackageName());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logs.fi("LTBaseSDKLog", "LTBaseCrashHandler uncaughtException in " + thread.getName() + "\n" + Log.getStackTraceString(ex));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
