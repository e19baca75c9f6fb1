/*
 * Keeps one RatingConfig reference, and each save replaces the last one.
 */
package com.brasaria.entity;

/**
 * 保存最近一次的评分弹窗配置
 */
public final class RatingConfigStore {
    private static RatingConfig ratingConfig;

    private RatingConfigStore() {
    }

    public static void save(RatingConfig config) {
        ratingConfig = config;
    }
}
