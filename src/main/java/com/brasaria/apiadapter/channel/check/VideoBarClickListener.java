/*
 * Reports a click on the simulated ad to the reward-video notifier. The dialog stays open and any
 * running countdown is unchanged.
 */
package com.brasaria.apiadapter.channel.check;

import android.view.View;

import com.brasaria.Platform;

final class VideoBarClickListener implements View.OnClickListener {
    final RewardVideoAdDialog dialog;

    VideoBarClickListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Platform.getInstance().getRewardVideoAdNotifier().onAdVideoBarClick();
    }
}
