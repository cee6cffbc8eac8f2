/*
 * Looks up a string resource by name, at run time, in the context's own package.
 */
package com.zenmelin.sdk.utils.res;

import android.content.Context;

public class LTRhelperUtil {

    /**
     * The string resource of that name in the app's package.
     */
    public static String getString(Context context, String name) {
        // getIdentifier returns 0 when no such string exists, and getString then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
