/*
 * Success hands over the user's info; failure gives a message and a trace.
 */
package com.brasaria.notifier;

import com.brasaria.entity.UserInfo;

/**
 * 登录结果回调
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);
}
