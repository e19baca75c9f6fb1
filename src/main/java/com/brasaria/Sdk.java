/*
 * Singleton entry point: init records the game's activity, which ExCollector later reads through
 * getActivity, and then runs Connect's checkInit.
 */
package com.brasaria;

import android.app.Activity;

import com.brasaria.net.Connect;

/**
 * SDK 入口：游戏调用的第一个接口
 */
public final class Sdk {
    private static Sdk instance;
    /** 游戏的 Activity，加载框显示在它上面 */
    private Activity activity;

    private Sdk() {
    }

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /**
     * 初始化 SDK：保存游戏的 Activity 并初始化基础服务
     *
     * @param activity 游戏的 Activity
     */
    public void init(Activity activity) {
        this.activity = activity;
        Connect.getInstance().checkInit(activity);
    }

    /**
     * Null before init; after repeated init calls, it is the last activity passed.
     */
    public Activity getActivity() {
        return activity;
    }
}
