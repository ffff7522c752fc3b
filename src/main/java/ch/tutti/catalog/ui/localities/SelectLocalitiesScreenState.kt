/*
 * Models the locality selection screen as either an initial state or a search result that carries
 * suggestions for a search term. Both variants expose the chosen localities and a selection limit.
 */
package ch.tutti.catalog.ui.localities

import ch.tutti.common_domain.entities.Locality

sealed class SelectLocalitiesScreenState {
    abstract val selectedLocalities: List<Locality>
    abstract val selectedLocalitiesThreshold: Int

    /**
     * True once the count meets the limit: with a threshold of 3, selecting 3 gives true and
     * selecting 2 gives false.
     */
    val isSelectedLocalitiesThresholdReached: Boolean
        get() = selectedLocalities.size >= selectedLocalitiesThreshold

    data class Initial(
        override val selectedLocalities: List<Locality>,
        override val selectedLocalitiesThreshold: Int
    ) : SelectLocalitiesScreenState()

    data class SearchResult(
        override val selectedLocalities: List<Locality>,
        override val selectedLocalitiesThreshold: Int,
        val suggestedLocalities: List<Locality>,
        val searchTerm: String
    ) : SelectLocalitiesScreenState()
}
