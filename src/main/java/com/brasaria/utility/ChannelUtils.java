/*
 * Reads one saved channel code from the app's preferences.
 */
package com.brasaria.utility;

import android.content.Context;

/**
 * 渠道相关的工具
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    /**
     * 登录时保存的转移渠道号
     */
    public static String getTransferChannelCode(Context context) {
        // Mode 0 is private mode; a code that was never saved reads as "".
        return context.getSharedPreferences("global_config", 0).getString("transfer_channel_code", "");
    }
}
