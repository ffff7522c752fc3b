/*
 * View helpers that set visibility from a predicate, show or hide the soft keyboard through the
 * input method service, and change chosen margins on the current layout params.
 */
package ch.tutti.ui.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

fun View.visibleWhen(predicate: () -> Boolean) {
    // A true predicate gives VISIBLE; false makes takeIf return null, so the elvis falls back to
    // GONE.
    visibility = View.VISIBLE.takeIf { predicate() }
        ?: View.GONE
}

fun View.invisibleWhen(predicate: () -> Boolean) {
    // Inverse sense to visibleWhen: true hides the view but keeps its layout space.
    visibility = View.INVISIBLE.takeIf { predicate() }
        ?: View.VISIBLE
}

fun View.goneWhen(predicate: () -> Boolean) {
    visibility = View.GONE.takeIf { predicate() }
        ?: View.VISIBLE
}

fun View.hideSoftKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showSoftKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, 0)
}

fun View.updateMargins(
    top: Int? = null,
    left: Int? = null,
    bottom: Int? = null,
    right: Int? = null
) {
    // A null argument leaves that side as it is; margins change only when the params are
    // MarginLayoutParams, otherwise the values are ignored.
    val layoutParams = this.layoutParams as ViewGroup.LayoutParams
    top?.also { (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = it }
    left?.also { (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = it }
    bottom?.also { (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = it }
    right?.also { (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = it }

    // Assigning the params back makes the view request a new layout, so the margin changes take
    // effect.
    this.layoutParams = layoutParams
}
