/*
 * Handles cancellation of a RewardVideoAdDialog: stops its countdown timer if one still exists,
 * then dismisses it without sending any notification.
 */
package com.brasaria.apiadapter.channel.check;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final RewardVideoAdDialog dialog;

    CancelListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.dialog.countdownTimer != null) {
            this.dialog.countdownTimer.cancel();
        }
        this.dialog.dismiss();
    }
}
