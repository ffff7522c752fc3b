/*
 * Sealed marker letting catalog events serve as both view model events and effects.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed interface CatalogViewModelEvent : ViewModelEvent, ViewModelEffect
