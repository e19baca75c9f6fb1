/*
 * Static holders for login results: channel type and tips are public, while the transfer uid is
 * writable only through setTransferUid.
 */
package com.brasaria.core;

/**
 * 当前登录会话的信息，由登录结果写入
 */
public final class UserSession {
    /** 登录返回的渠道类型 */
    public static String channelType;
    /** 登录返回的提示信息 */
    public static String messageTips;
    /** 转移后的用户 id */
    private static String transferUid;

    private UserSession() {
    }

    public static void setTransferUid(String uid) {
        transferUid = uid;
    }
}
