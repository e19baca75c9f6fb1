/*
 * Holds one rating rule value, an order count that may be null.
 */
package com.brasaria.entity;

/**
 * 评分弹窗的规则
 */
public class RatingRule {
    private Integer orderCount;

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }
}
