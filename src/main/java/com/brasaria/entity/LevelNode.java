/*
 * Three stages of a game level: entered, completed and failed.
 */
package com.brasaria.entity;

/**
 * 游戏场景的节点，随场景上报
 */
public enum LevelNode {
    ENTER,
    COMPLETE,
    FAIL
}
