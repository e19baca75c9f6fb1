package com.brasaria.notifier;

/**
 * 注销结果回调：Connect 与登录共用同一组消息，回调与登录相同
 */
public interface LogoutNotifier extends LoginNotifier {
}
