/*
 * Each read of activity asks the base view anew and throws IllegalStateException when there is no
 * view or it gives no activity.
 */
package app.net

import android.app.Activity
import android.content.Context

/** A NetCallback that offers its handlers the view's activity. */
abstract class NetObserver<T : Any> : NetCallback<T> {
    constructor(context: Context? = null) : super(context)

    constructor(view: BaseView) : super(view)

    val activity: Activity
        get() = baseView?.activity() ?: throw IllegalStateException("the view is gone")
}
