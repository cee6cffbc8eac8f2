/*
 * Creates one Handler on the main looper on first use and shares it; the method is synchronized so
 * two first calls cannot build two handlers.
 */
package com.zenmelin.android.channels.Share.QQ;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    private static Handler mMainHandler;

    public static synchronized Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
