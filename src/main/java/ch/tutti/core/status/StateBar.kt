/*
 * An interface for showing error and confirmation messages with an optional action. Text and
 * action labels come as a String or a string resource id, defaulting to empty or 0.
 */
package ch.tutti.core.status

import androidx.annotation.StringRes

interface StateBar {

    fun showError(throwable: Throwable, action: (() -> Unit)? = null)

    fun showConfirmation(
        text: String = "",
        @StringRes textRes: Int = 0,
        actionText: String = "",
        @StringRes actionTextRes: Int = 0,
        action: (() -> Unit)? = null
    )

    fun showError(
        text: String = "",
        @StringRes textRes: Int = 0,
        actionText: String = "",
        @StringRes actionTextRes: Int = 0,
        action: (() -> Unit)? = null
    )
}
