package ch.tutti.core.viewmodel.events

import androidx.annotation.StringRes
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * If an error occurs with message to display in error StateBar and an action to take if user
 * taps on it.
 *
 * @param stringResId ResId for the text associated with the Error
 * @param message Optional text describing the error
 * @param actionResId ResId of the string of the action to be taken when the user taps the StateBar
 */

data class StateBarErrorMessage(
    @StringRes val stringResId: Int,
    val message: String? = null,
    @StringRes val actionResId: Int = 0,
) : ViewModelEvent, ViewModelEffect
