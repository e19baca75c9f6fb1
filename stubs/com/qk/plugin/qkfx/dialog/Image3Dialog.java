/*
 * Stand-in for the gift-code pop-up of an outside plugin that this build cannot get: a tap on the
 * picture claims the gift code through Connect.receiveGiftCode.
 */
package com.qk.plugin.qkfx.dialog;

import android.app.Activity;

import com.brasaria.entity.GameRoleInfo;
import com.brasaria.net.Connect;

public class Image3Dialog extends ImageDialog {
    public Image3Dialog(Activity activity, String uid, String userName, String token, GameRoleInfo gameRoleInfo) {
        super(activity, uid, userName, token, gameRoleInfo);
    }

    @Override
    void onImageClick(String jumpUrl) {
        Connect.getInstance().receiveGiftCode(activity, uid, userName, token, gameRoleInfo);
    }
}
