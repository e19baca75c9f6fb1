/*
 * Stand-in for the rating pop-up of an outside plugin that this build cannot get: the part that
 * Image2Dialog and Image3Dialog share, a dialog showing one picture that is loaded off the main
 * thread and closes the dialog when tapped.
 */
package com.qk.plugin.qkfx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brasaria.entity.GameRoleInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

abstract class ImageDialog extends Dialog {
    final Activity activity;
    final String uid;
    final String userName;
    final String token;
    final GameRoleInfo gameRoleInfo;
    private final ImageView imageView;
    private String jumpUrl;

    ImageDialog(Activity activity, String uid, String userName, String token, GameRoleInfo gameRoleInfo) {
        super(activity);
        this.activity = activity;
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.gameRoleInfo = gameRoleInfo;
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(jumpUrl);
                dismiss();
            }
        });
        setContentView(imageView);
    }

    /**
     * Loads the picture at imageUrl on a thread of its own and shows it; a tap then uses jumpUrl.
     */
    public void showIcon(String imageUrl, String jumpUrl) {
        this.jumpUrl = jumpUrl;
        new Thread(() -> {
            try (InputStream in = new URL(imageUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                activity.runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                Log.e("ImageDialog", "image not loaded: " + imageUrl, e);
            }
        }).start();
    }

    abstract void onImageClick(String jumpUrl);
}
