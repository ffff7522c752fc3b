package ch.tutti.core.viewmodel.events

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Event to hide a loading indicator
 *
 * @see ShowLoadingIndicator
 */
object HideLoadingIndicator : ViewModelEvent, ViewModelEffect
