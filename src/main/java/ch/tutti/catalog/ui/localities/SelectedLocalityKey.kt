/*
 * Adapts a per-locality key function to an index lookup over items, as index-based lazy list APIs
 * require.
 */
package ch.tutti.catalog.ui.localities

import ch.tutti.common_domain.entities.Locality

private class SelectedLocalityKey(
    private val key: (Locality) -> Any,
    private val items: List<Locality>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
