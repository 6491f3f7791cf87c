package app.net

import android.app.Activity
import java.util.Stack

//管理所有 Activity 的
object ActivityStack2 {

    //存放所有 Activity 的容器
    val activities: Stack<Activity> = Stack<Activity>()

    /**
     * 将 Activity 加入到栈中
     */
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        // Stack.remove drops only the first matching entry; an activity added twice stays once.
        activities.remove(activity)
    }
}
