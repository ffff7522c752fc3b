/*
 * Adapts a per-locality content-type function to an index lookup over items; the index must be in
 * range.
 */
package ch.tutti.catalog.ui.localities

import ch.tutti.common_domain.entities.Locality

private class SelectedLocalityContentType(
    private val contentType: (Locality) -> Any?,
    private val items: List<Locality>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
