/*
 * The two states AppStatusManager tracks, depending on whether any activity is started.
 */
package com.umbrella.im.xxcore.constant

enum class BackgroundStatus {
    FOREGROUND, BACKGROUND
}
