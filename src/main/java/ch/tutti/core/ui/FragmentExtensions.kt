/*
 * Returns true only when a fragment with this tag exists and is visible.
 */
package ch.tutti.core.ui

import androidx.fragment.app.FragmentManager

fun FragmentManager.isFragmentVisible(tag: String): Boolean =
    findFragmentByTag(tag)?.isVisible ?: false
