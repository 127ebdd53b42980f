/*
 * Outcome of a share, each value with a fixed int code from getValue: 0, 1 and 2.
 */
package com.oblatia.framework.share.controller;

public enum ShareResult {
    SUCCESS(0), FAIL(1), CANCLE(2);

    private int value;

    ShareResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
