/*
 * Supplies one fade-in animator for a view, raising its alpha from a configurable start value up
 * to fully opaque.
 */
package app.net

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 淡入的动画效果
 */
class AlphaAnimatorProvider @JvmOverloads constructor(private val mAlpha: Float = DEFAULT_ALPHA) :
    AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        // With the default start of 0, the view fades from invisible to opaque over 300 ms at a
        // constant speed.
        val animator = ObjectAnimator.ofFloat(view, "alpha", mAlpha, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }

    companion object {
        const val DEFAULT_ALPHA = 0f
    }
}
