/*
 * Drives the simulated reward countdown. Each press of the play button schedules a TimerTask on
 * the dialog's shared Timer that fires every second. Each firing is posted to the main thread,
 * which updates the countdown text and decrements the dialog's remainingSeconds. When the count
 * drops below zero, the reward is reported and the Timer is cancelled and cleared.
 */
package com.brasaria.apiadapter.channel.check;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasaria.Platform;

import java.util.TimerTask;

final class StartClickListener implements View.OnClickListener {
    final RewardVideoAdDialog dialog;
    /** 每次倒计时都交给 UI 线程，只有它改动视图和计数 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 正在倒计时的任务，再次点击时取消 */
    private TimerTask countdownTask;

    StartClickListener(RewardVideoAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every press restarts the count at 10 and replaces the running task, so only one task
        // counts down at a time.
        dialog.remainingSeconds = 10;
        if (dialog.countdownTimer != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Trace after a press: the ticks at 1 to 11 s show 10 down to 0,
                            // leaving -1. The tick at 12 s reports the reward, cancels the Timer,
                            // resets the count to 0, shows 0 and leaves -1. The cancelled Timer
                            // then runs this task no more.
                            if (dialog.remainingSeconds < 0) {
                                Platform.getInstance().getRewardVideoAdNotifier().onRewardArrived("模拟奖励名", 10, 0.5f);
                                if (dialog.countdownTimer != null) {
                                    dialog.countdownTimer.cancel();
                                    // A cancelled Timer takes no task, so a later press
                                    // schedules nothing.
                                    dialog.countdownTimer = null;
                                }
                                dialog.remainingSeconds = 0;
                            }
                            TextView textView = dialog.findViewById(SimulatedAdLayout.VIDEO_TEXT_ID);
                            textView.setText("模拟广告视频播放倒计时" + dialog.remainingSeconds + "秒");
                            dialog.remainingSeconds--;
                        }
                    });
                }
            };
            dialog.countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }
}
