/*
 * Handles the close button of RewardVideoAdDialog. It cancels the countdown if the timer still
 * exists, dismisses the dialog, and only then reports the close to the reward-video notifier.
 */
package com.brasaria.apiadapter.channel.check;

import android.view.View;

import com.brasaria.Platform;

final class CloseClickListener implements View.OnClickListener {
    final RewardVideoAdDialog dialog;

    CloseClickListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.countdownTimer != null) {
            dialog.countdownTimer.cancel();
        }
        dialog.dismiss();
        Platform.getInstance().getRewardVideoAdNotifier().onAdClose();
    }
}
