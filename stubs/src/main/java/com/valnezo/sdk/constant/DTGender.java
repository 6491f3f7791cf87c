package com.valnezo.sdk.constant;

/**
 * The sticker SDK's gender constant, which its login takes and its user auth sends as a number.
 * It stands here beside the StoreApi stand-in that uses it (the stubs module can't see the app's
 * classes) and moves to src/main with the real StoreApi.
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
