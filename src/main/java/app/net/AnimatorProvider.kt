package app.net

import android.animation.Animator
import android.view.View

/**
 * Implementations return every Animator meant to run against one target view.
 */
interface AnimatorProvider {

    /**
     * 创建作用于 target 的 Animator
     */
    fun createAnimators(target: View): Array<Animator>
}
