/*
 * Tracks foreground state by counting activities between onActivityStarted and onActivityStopped,
 * once init registers the callbacks on the Application. The status flips only when the count
 * leaves zero or returns to it. setBackgroundStatus can override the status until the next such
 * flip.
 */
package com.umbrella.im.xxcore.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.umbrella.im.xxcore.constant.BackgroundStatus

/**
 * Whether the app is in the foreground: counts the started activities, and can be set by hand.
 */
class AppStatusManager private constructor() {
    /**
     * Started minus stopped activities. Counting across activities keeps a switch between two
     * screens, where the next starts before the previous stops, from reading as background.
     */
    private var started = 0
    private var backgroundStatus = BackgroundStatus.BACKGROUND

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Post-increment: only the start that takes the count from 0 to 1 marks
                // foreground.
                if (started++ == 0) backgroundStatus = BackgroundStatus.FOREGROUND
            }

            override fun onActivityStopped(activity: Activity) {
                // Pre-decrement: only the stop that brings the count back to 0 marks background.
                if (--started == 0) backgroundStatus = BackgroundStatus.BACKGROUND
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * A value set here lasts only until the count next crosses zero.
     */
    fun setBackgroundStatus(state: BackgroundStatus) {
        backgroundStatus = state
    }

    fun getBackgroundStatus(): BackgroundStatus = backgroundStatus

    companion object {
        @JvmStatic
        val instance: AppStatusManager by lazy { AppStatusManager() }
    }
}
