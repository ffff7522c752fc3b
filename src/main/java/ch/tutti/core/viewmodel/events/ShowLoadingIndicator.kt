package ch.tutti.core.viewmodel.events

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Event to show a loading indicator
 *
 * @see HideLoadingIndicator
 */
object ShowLoadingIndicator : ViewModelEvent, ViewModelEffect
