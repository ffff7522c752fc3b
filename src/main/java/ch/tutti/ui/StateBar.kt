/*
 * Contract for showing error or confirmation messages with an optional action, and for hiding
 * errors.
 */
package ch.tutti.ui

import androidx.annotation.StringRes

interface StateBar {

    fun showError(
        error: Throwable,
        action: (() -> Unit)? = null
    )

    /**
     * The message and its action label can each be given as a plain string or a string resource
     * id, and every argument has a default.
     */
    fun showError(
        string: String = "",
        @StringRes resId: Int = 0,
        actionString: String = "",
        @StringRes actionResId: Int = 0,
        action: (() -> Unit)? = null
    )

    fun showConfirmation(
        string: String = "",
        @StringRes resId: Int = 0,
        actionString: String = "",
        @StringRes actionResId: Int = 0,
        action: (() -> Unit)? = null
    )

    fun hideError()
}
