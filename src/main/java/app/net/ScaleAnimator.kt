/*
 * Supplies a pair of 300 ms decelerating animators that grow a view's scaleX and scaleY from
 * startScale up to 1. The animators are returned unstarted, so the caller plays them.
 */
package app.net

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ScaleAnimator
@JvmOverloads constructor(
    @JvmField val startScale: Float = DEFAULT_START_SCALE
) : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        val xScale = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f)
        xScale.duration = 300
        xScale.interpolator = DecelerateInterpolator()

        val yScale = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        yScale.duration = 300
        yScale.interpolator = DecelerateInterpolator()

        // The two animators share the same duration and interpolator, so played together they
        // scale both axes in step.
        return arrayOf(xScale, yScale)
    }

    companion object {
        const val DEFAULT_START_SCALE = 0.5f
    }
}
