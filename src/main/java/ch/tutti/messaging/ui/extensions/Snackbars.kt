/*
 * Builds styled snackbars for fragments: a retry variant with a colored action button, and an info
 * variant whose text may wrap to four lines. Each public builder makes the snackbar, applies
 * colors and a fade animation through a private styling step, then anchors it. Anchoring uses the
 * given view if there is one. Otherwise it searches for a bottom navigation view, first in this
 * fragment and its parents and then in the activity, so the snackbar sits above it. The returned
 * snackbar is not shown yet, so callers must call show.
 */
package ch.tutti.messaging.ui.extensions

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ch.tutti.messaging.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

/**
 * The color defaults call requireContext, which throws if the fragment is not attached, but they
 * are only evaluated when the caller omits them.
 */
internal fun Fragment.createRetrySnackbar(
    root: View,
    anchor: View? = null,
    duration: Int = Snackbar.LENGTH_INDEFINITE,
    text: String,
    actionText: String,
    action: () -> Unit,
    @ColorInt backgroundTint: Int = ContextCompat.getColor(requireContext(), R.color.error_extra_light),
    @ColorInt textColor: Int = ContextCompat.getColor(requireContext(), R.color.error_main),
    @ColorInt actionTextColor: Int = ContextCompat.getColor(requireContext(), R.color.secondary_main),
): Snackbar {

    return Snackbar
        .make(root, text, duration)
        .asRetry(
            backgroundTint,
            textColor,
            actionTextColor,
            actionText,
            action
        )
        .withAnchor(this, anchor)
}

internal fun Fragment.createInfoSnackbar(
    root: View,
    anchor: View? = null,
    duration: Int = Snackbar.LENGTH_INDEFINITE,
    text: String,
    @ColorInt backgroundTint: Int = ContextCompat.getColor(requireContext(), R.color.secondary_extra_light),
    @ColorInt textColor: Int = ContextCompat.getColor(requireContext(), R.color.text_primary),
): Snackbar {
    return Snackbar
        .make(root, text, duration)
        .asInfo(
            backgroundTint,
            textColor
        )
        .withAnchor(this, anchor)
}

private fun Snackbar.asInfo(
    @ColorInt backgroundTint: Int,
    @ColorInt textColor: Int
): Snackbar {
    apply {
        // The safe call skips the line limit if the text view cannot be found.
        view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 4
        setBackgroundTint(backgroundTint)
        setTextColor(textColor)
        animationMode = Snackbar.ANIMATION_MODE_FADE
    }

    return this
}

private fun Snackbar.asRetry(
    @ColorInt backgroundTint: Int,
    @ColorInt textColor: Int,
    @ColorInt actionTextColor: Int,
    actionText: String,
    action: () -> Unit
): Snackbar {
    apply {
        setBackgroundTint(backgroundTint)
        setTextColor(textColor)
        animationMode = Snackbar.ANIMATION_MODE_FADE

        setAction(actionText) { action.invoke() }
        setActionTextColor(actionTextColor)
    }

    return this
}

private fun Snackbar.withAnchor(
    fragment: Fragment,
    anchor: View?
): Snackbar {
    // If neither the given anchor nor a bottom navigation view exists, the anchor is null and the
    // snackbar has no anchor.
    return setAnchorView(anchor ?: findBottomNavigationView(fragment))
}

private fun findBottomNavigationView(fragment: Fragment): BottomNavigationView? {
    //look up the fragment hierarchy first
    var innerFragment = fragment as Fragment?
    var result:BottomNavigationView? = null
    // Walks from this fragment up to the root through parentFragment and checks each fragment's
    // view; a fragment whose view is not created yet is skipped.
    while (innerFragment != null) {
        result = innerFragment.view?.findViewById(R.id.bottomNavigation)
        if (result != null) {
            return result
        }
        innerFragment = innerFragment.parentFragment
    }

    //alternatively look down the activity hierarchy
    val activity = fragment.activity
    return activity?.findViewById(R.id.bottomNavigation)
}
