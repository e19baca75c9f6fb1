/*
 * Declares a two-way outcome callback; neither path carries any details.
 */
package com.brasaria.notifier;

/**
 * 异常上报结果回调
 */
public interface CrashNotifier {
    void onSuccess();

    void onFailed();
}
