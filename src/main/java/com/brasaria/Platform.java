/*
 * Process-wide singleton holding the game's two callbacks, init failure and reward video;
 * ExampleActivity sets both before Sdk.init. A getter returns null until its setter runs, and a
 * second set replaces the first.
 */
package com.brasaria;

import com.brasaria.notifier.InitNotifier;
import com.brasaria.notifier.RewardVideoAdNotifier;

/**
 * 保存游戏设置的回调
 */
public final class Platform {
    private static Platform instance;
    private InitNotifier initNotifier;
    private RewardVideoAdNotifier rewardVideoAdNotifier;

    private Platform() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public RewardVideoAdNotifier getRewardVideoAdNotifier() {
        return rewardVideoAdNotifier;
    }

    public void setRewardVideoAdNotifier(RewardVideoAdNotifier rewardVideoAdNotifier) {
        this.rewardVideoAdNotifier = rewardVideoAdNotifier;
    }
}
