/*
 * Builds a long-duration Toast centred on screen whose view is a ToastTextView holding the given
 * text. makeToast only builds the Toast, so the caller must call show.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    public static Toast makeToast(Context context, String text) {
        Toast toast = new Toast(context);
        ToastTextView toastTextView = new ToastTextView(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toastTextView.setText(text);
        toast.setView(toastTextView);
        return toast;
    }
}
