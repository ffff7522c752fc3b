/*
 * Renders one entry of a lazy list of suggested localities by its index. Any tap on that entry
 * adds the locality through the supplied callback, and the search term is passed on to the row.
 */
package ch.tutti.catalog.ui.localities

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.Locality

// One row of the suggested localities list: a clickable suggestion followed by a divider.
class SuggestedLocalityItemContent(
    private val items: List<Locality>,
    private val onAddSuggestedLocality: (Locality) -> Unit,
    private val searchTerm: String
) {

    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, because an index outside 0 until items.size throws.
        val locality = items[index]

        // The column, the row background and its action item all call the same callback, so every
        // tap target adds the locality.
        Column(
            Modifier.clickable(
                onClick = { onAddSuggestedLocality(locality) }
            )
        ) {
            SuggestedLocalityItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ProductTheme.dimensions.ONE_GRID_UNIT),
                locality = locality,
                searchTerm = searchTerm,
                onBackgroundPress = { onAddSuggestedLocality(locality) },
                onActionItemPress = { onAddSuggestedLocality(locality) }
            )
            // A divider follows every row, including the last one.
            Divider()
        }
    }
}
