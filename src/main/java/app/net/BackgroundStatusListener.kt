/*
 * Callback contract that receives a changed BackgroundStatus value.
 */
package app.net

import com.umbrella.im.xxcore.constant.BackgroundStatus

interface BackgroundStatusListener {
    fun onBackgroundStatusChanged(status: BackgroundStatus)
}
