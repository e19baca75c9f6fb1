/*
 * Listener for each reward video ad event, from load failure through reward to close.
 */
package com.brasaria.notifier;

/**
 * 激励视频广告回调
 */
public interface RewardVideoAdNotifier {
    void onAdClose();

    void onAdLoadFail(String message);

    void onSkippedVideo();

    void onRewardArrived(String rewardName, int rewardAmount, float rewardRate);

    void onAdVideoBarClick();
}
