/*
 * Holds the rating pop-up settings in static fields shared across the process.
 */
package com.brasaria.entity;

/**
 * 评分弹窗配置，由设置角色信息的接口返回
 */
public class RatingConfig {
    /** 1 打开弹窗，0 关闭 */
    public static int popUpSwitch;
    /** 1 评分弹窗，2 礼包码弹窗 */
    public static int ratingType;
    public static String jumpUrl;
    public static String giftCode;
    public static RatingRule rule;
}
