/*
 * Passes error messages straight to android.util.Log.e with the same tag.
 */
package com.sydebex.im.utils.log;

import android.util.Log;

public class SLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
