/*
 * Keeps at most one loading dialog, in a static field.
 */
package com.zenmelin.sdk.base.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The SDK's loading dialog, one at a time.
 */
public class LTLoading {

    private static ProgressDialog mLoading;

    public static void show_Loading(Activity activity) {
        // Dismisses the old dialog first; otherwise its reference would be overwritten and nothing
        // could close it.
        stop_Loading();
        // Indeterminate and not cancelable, so only stop_Loading closes it.
        mLoading = ProgressDialog.show(activity, null, null, true, false);
    }

    public static void stop_Loading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
