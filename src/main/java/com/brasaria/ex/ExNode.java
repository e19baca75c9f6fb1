/*
 * Where an exception arose; ExCollector sends the constant's name, for example PAY.
 */
package com.brasaria.ex;

/**
 * 异常发生的环节
 */
public enum ExNode {
    LOGIN,
    PAY,
    UNCERTAIN
}
