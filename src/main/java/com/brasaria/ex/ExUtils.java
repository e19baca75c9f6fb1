/*
 * Writes a throwable's full stack trace to the Android error log under the tag BaseLib ExUtils.
 */
package com.brasaria.ex;

import android.util.Log;

/**
 * 异常日志工具
 */
public final class ExUtils {
    private static final String TAG = "BaseLib ExUtils";

    private ExUtils() {
    }

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
