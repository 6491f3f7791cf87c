/*
 * Slides a view up from its measured height below into place over 400 ms, decelerating.
 */
package app.net

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class SlideUpAnimator() : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        // An unmeasured view has height 0, so no movement occurs.
        val animator =
            ObjectAnimator.ofFloat(view, "translationY", *floatArrayOf(view.measuredHeight.toFloat(), 0.0f))
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator(1.3f)
        return arrayOf(animator)
    }
}
