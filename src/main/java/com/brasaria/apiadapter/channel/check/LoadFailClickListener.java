/*
 * Reports a simulated load failure with a fixed message to the reward-video notifier. The dialog
 * stays open and its countdown is untouched.
 */
package com.brasaria.apiadapter.channel.check;

import android.view.View;

import com.brasaria.Platform;

final class LoadFailClickListener implements View.OnClickListener {
    final RewardVideoAdDialog dialog;

    LoadFailClickListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Platform.getInstance().getRewardVideoAdNotifier().onAdLoadFail("模拟加载失败");
    }
}
