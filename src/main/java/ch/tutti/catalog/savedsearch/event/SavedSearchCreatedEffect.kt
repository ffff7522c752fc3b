/*
 * Stateless singleton ViewModelEffect that carries no data, so its type alone is the signal.
 */
package ch.tutti.catalog.savedsearch.event

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

object SavedSearchCreatedEffect : ViewModelEffect
