/*
 * Callback that receives the chosen province, city and district together.
 */
package app.net

import com.umbrella.im.xianxin.bean.Area

interface AreaSelectListener {
    fun onAreaSelected(province: Area, city: Area, district: Area)
}
