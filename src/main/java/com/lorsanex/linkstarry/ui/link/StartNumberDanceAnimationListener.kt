/*
 * Writes each animated value into the TextView through the format string, so the text follows the
 * animator frame by frame.
 */
package com.lorsanex.linkstarry.ui.link

import android.animation.ValueAnimator
import android.widget.TextView

class StartNumberDanceAnimationListener(
    private val view: TextView,
    private val format: String
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.text = String.format(format, animation.animatedValue)
    }
}
