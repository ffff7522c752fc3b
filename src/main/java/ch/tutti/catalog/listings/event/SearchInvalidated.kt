/*
 * Data-free view model effect; as a singleton object, every reference is the same instance.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

object SearchInvalidated : ViewModelEffect
