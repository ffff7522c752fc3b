/*
 * Renders one selected locality in a lazy row as a removable chip labelled with its name and type,
 * adding spacing by position. Tapping the chip calls onBackgroundPress, and its delete action
 * passes the locality to onActionItemPress.
 */
package ch.tutti.catalog.ui.localities

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ch.tutti.catalog.ui.widgets.RemovableChip
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.Locality

internal class SelectedLocalityItem(
    private val items: List<Locality>,
    private val firstSelectedLocality: Locality?,
    private val onBackgroundPress: () -> Unit,
    private val lastSelectedLocality: Locality?,
    private val onActionItemPress: (Locality) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val locality = items[index]
        // The check uses equality, so any item equal to the first one also gets this leading
        // spacer.
        if (locality == firstSelectedLocality) Spacer(modifier = Modifier.width(ProductTheme.dimensions.TWO_GRID_UNIT))
        RemovableChip(
            text = "${locality.name}, ${locality.type}",
            onClick = onBackgroundPress,
            onDelete = { onActionItemPress(locality) },
        )
        // Every chip except the last gets a trailing spacer, so three chips give a leading gap and
        // two gaps between them, with none at the end.
        if (locality != lastSelectedLocality) Spacer(modifier = Modifier.width(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}
