/*
 * Signals that the favorites list became empty after a removal.
 */
package ch.tutti.catalog.favorites.event

import ch.tutti.core.view.events.ViewEvent

object EmptyFavorites : ViewEvent
