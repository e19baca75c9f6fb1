/*
 * Turns dp sizes into LinearLayout parameters, and builds rounded solid backgrounds for the
 * check-channel views, using the density read once at construction.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * 校验渠道视图的尺寸与背景：尺寸和边距以 dp 计，MATCH_PARENT 与 WRAP_CONTENT 原样传入
 */
public final class LayoutParamsFactory {
    private final float density;

    public LayoutParamsFactory(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public LinearLayout.LayoutParams createParams(int width, int height) {
        // Width 260 at density 2.0 becomes 520 px; MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as
        // they are.
        return new LinearLayout.LayoutParams(px(width), px(height));
    }

    public LinearLayout.LayoutParams createParams(int width, int height, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = createParams(width, height);
        params.setMargins(px(left), px(top), px(right), px(bottom));
        return params;
    }

    /** 浅色面板 */
    public Drawable createPanelBackground() {
        return rounded("#FFFFFF");
    }

    /** 浅色按钮，配深灰文字 */
    public Drawable createNegativeBackground() {
        return rounded("#E6E6E6");
    }

    /** 彩色按钮，配白色文字 */
    public Drawable createPositiveBackground() {
        return rounded("#2F7CF6");
    }

    /**
     * Makes a new drawable on each call, so no two views share one background's state; the corner
     * radius is 6 dp.
     */
    private Drawable rounded(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(px(6));
        return drawable;
    }

    /** dp 转像素；负数是 MATCH_PARENT、WRAP_CONTENT，原样返回 */
    private int px(int dp) {
        // Rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, giving 11, and zero stays
        // zero; any negative value passes unchanged, margins included.
        return dp < 0 ? dp : Math.round(dp * density);
    }
}
