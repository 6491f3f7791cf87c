/*
 * Supplies one animator that slides a view in from the right over 400 ms, slowing as it settles.
 */
package app.net

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 页面平滑移动动画
 *
 */
class SlideInAnimator : AnimatorProvider{

    override fun createAnimators(view: View): Array<Animator> {
        // Starts one root-view width off-screen.
        val animator = ObjectAnimator.ofFloat(view, "translationX", view.rootView.width.toFloat(), 0f)
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf(animator)
    }

}
