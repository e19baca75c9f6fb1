/*
 * Both paths carry the game's order id; success adds the SDK order id and extras.
 */
package com.brasaria.notifier;

/**
 * 支付结果回调
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);
}
