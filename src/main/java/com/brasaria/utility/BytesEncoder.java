/*
 * Base64-encodes bytes on one line; NO_WRAP leaves out line breaks.
 */
package com.brasaria.utility;

import android.util.Base64;

/**
 * 上报字段的传输编码
 */
public final class BytesEncoder {
    private BytesEncoder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
