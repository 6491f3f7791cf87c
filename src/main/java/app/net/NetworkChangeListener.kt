/*
 * Callback interface whose one method receives a NetWorkType status.
 */
package app.net

import com.umbrella.im.xxcore.constant.NetWorkType

interface NetworkChangeListener {
    fun onNetworkChanged(status: NetWorkType)
}
