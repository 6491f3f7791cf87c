/*
 * Each constant carries the number sent for it, read through getValue; MALE, with 1, is the only
 * constant.
 */
package com.valnezo.sdk.constant;

/**
 * The sticker SDK's gender constant, which its login takes and its user auth sends as a number.
 */
public enum DTGender {
    MALE(1);

    private final int value;

    DTGender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
