package ch.tutti.core.viewmodel.events

import androidx.annotation.StringRes
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Event to be emitted and posted through a stateBar to user
 *
 * @param stringResId ResId for the text shown in the stateBar
 */
data class StateBarConfirmationMessage(@StringRes val stringResId: Int) : ViewModelEvent,
    ViewModelEffect
