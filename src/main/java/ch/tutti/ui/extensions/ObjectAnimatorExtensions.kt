/*
 * Chainable setters for an animator's interpolator and start delay; each returns the same animator
 * so calls can be strung together.
 */
package ch.tutti.ui.extensions

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator

inline fun ObjectAnimator.withInterpolator(inter: TimeInterpolator): ObjectAnimator =
    apply { interpolator = inter }

inline fun ObjectAnimator.withStartDelay(delay: Long): ObjectAnimator =
    apply { startDelay = delay }
