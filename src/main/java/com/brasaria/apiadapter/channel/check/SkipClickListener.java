/*
 * Reports a skipped video to the reward-video notifier. It neither dismisses the dialog nor stops
 * the countdown, so a reward can still follow.
 */
package com.brasaria.apiadapter.channel.check;

import android.view.View;

import com.brasaria.Platform;

final class SkipClickListener implements View.OnClickListener {
    final RewardVideoAdDialog dialog;

    SkipClickListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Platform.getInstance().getRewardVideoAdNotifier().onSkippedVideo();
    }
}
