/*
 * Sealed hierarchy of listing item properties whose only case holds an id, a label and a text.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

sealed class ListingItemProperty : Serializable {
    data class ListingPropertyText(
        val id: ItemPropertyId,
        val label: String,
        val text: String,
    ) : ListingItemProperty()
}
