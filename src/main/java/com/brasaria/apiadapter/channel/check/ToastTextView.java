/*
 * Centered white 14 sp text on a rounded, roughly 80 percent opaque black background, sized from
 * the display density.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 提示框里的文字：深色底上的白字，任何画面上都看得清
 */
public final class ToastTextView extends TextView {
    public ToastTextView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(14);
        setGravity(Gravity.CENTER);
        // At density 2.0 this gives 24 px of padding at the sides and 12 px at top and bottom, and
        // the 8 dp corners become 16 px.
        int padding = Math.round(12 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
