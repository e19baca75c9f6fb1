/*
 * Wraps the caller's context in the light device-default dialog theme, so views built with it take
 * on that theme.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * 调用方的上下文，套上浅色对话框主题
 */
public final class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base) {
        super(base, android.R.style.Theme_DeviceDefault_Light_Dialog);
    }
}
