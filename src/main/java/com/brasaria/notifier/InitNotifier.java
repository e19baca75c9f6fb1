/*
 * A single failure callback taking a tip and a message.
 */
package com.brasaria.notifier;

/**
 * 初始化失败回调
 */
public interface InitNotifier {
    void onFailed(String tip, String message);
}
