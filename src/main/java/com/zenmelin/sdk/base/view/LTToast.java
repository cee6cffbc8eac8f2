/*
 * Shows text as a Toast for the given duration; like any Toast, it needs a thread with a Looper.
 */
package com.zenmelin.sdk.base.view;

import android.content.Context;
import android.widget.Toast;

public class LTToast {

    /**
     * Shows the text as a toast.
     */
    public static void makeText(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
