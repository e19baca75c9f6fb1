package com.brasaria.apiadapter.channel.check;

import android.view.View;
import android.widget.TextView;

import com.brasaria.Platform;

import java.util.TimerTask;

final class StartClickListener implements View.OnClickListener {
    final RewardVideoAdDialog dialog;

    StartClickListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every press restarts the count at 10 and schedules one more task on the same timer, so
        // repeated presses make several tasks decrement the shared counter.
        dialog.remainingSeconds = 10;
        if (dialog.countdownTimer != null) {
            // Ticks start after 1 s and repeat every 1 s. Ticks 1 to 11 show 10 down to 0, and at
            // the 12 s tick the counter is -1, so the reward fires and the timer is cancelled.
            dialog.countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (dialog.remainingSeconds < 0) {
                        Platform.getInstance().getRewardVideoAdNotifier().onRewardArrived("模拟奖励名", 10, 0.5f);
                        if (dialog.countdownTimer != null) {
                            dialog.countdownTimer.cancel();
                        }
                        // The counter is set to 0 so the current run still shows 0 before the
                        // decrement below.
                        dialog.remainingSeconds = 0;
                    }
                    // The layout must contain VIDEO_TEXT_ID, because the result is used without a
                    // null check.
                    TextView textView = dialog.findViewById(SimulatedAdLayout.VIDEO_TEXT_ID);
                    textView.setText("模拟广告视频播放倒计时" + dialog.remainingSeconds + "秒");
                    dialog.remainingSeconds--;
                }
            }, 1000, 1000);
        }
    }
}
