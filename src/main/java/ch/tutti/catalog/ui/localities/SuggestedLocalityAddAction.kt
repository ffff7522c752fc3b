/*
 * Binds one suggested locality to the add callback, giving a no-argument action that adds exactly
 * that locality when invoked.
 */
package ch.tutti.catalog.ui.localities

import ch.tutti.common_domain.entities.Locality

private class SuggestedLocalityAddAction(
    private val onAddSuggestedLocality: (Locality) -> Unit,
    private val suggestedLocality: Locality,
) : () -> Unit {
    override fun invoke() {
        onAddSuggestedLocality(suggestedLocality)
    }
}
