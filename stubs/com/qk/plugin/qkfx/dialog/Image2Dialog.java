/*
 * Stand-in for the rating pop-up of an outside plugin that this build cannot get: a tap on the
 * picture opens the rating page and reports the click through Connect.clickRating.
 */
package com.qk.plugin.qkfx.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brasaria.entity.GameRoleInfo;
import com.brasaria.net.Connect;

public class Image2Dialog extends ImageDialog {
    public Image2Dialog(Activity activity, String uid, String userName, String token, GameRoleInfo gameRoleInfo) {
        super(activity, uid, userName, token, gameRoleInfo);
    }

    @Override
    void onImageClick(String jumpUrl) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
        }
        Connect.getInstance().clickRating(activity, uid, userName, token, gameRoleInfo);
    }
}
