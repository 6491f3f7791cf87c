package com.valnezo.sdk.constant;

/** Stand-in for the sticker SDK's gender constant (the SDK is outside this project). */
public enum DTGender {
    MALE, FEMALE
}
