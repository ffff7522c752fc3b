/*
 * Shows a scrollable list of options as checkbox rows, each ticked when its value appears in
 * selectedItems. Selection state lives with the caller: a tap only passes the option to
 * onItemChecked, and the row redraws as checked or unchecked once the caller supplies an updated
 * selectedItems. When a row's state flips, its box colors animate to the new state.
 */
package ch.tutti.common.ui.compose.widgets.forms

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.OptionUiModel

@Composable
fun FormMultipleSelect(
    modifier: Modifier = Modifier,
    items: List<OptionUiModel>,
    selectedItems: List<String>,
    onItemChecked: (OptionUiModel) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(top = ProductTheme.dimensions.TWO_GRID_UNIT, bottom = ProductTheme.dimensions.SIX_GRID_UNIT)
    ) {
        // No key is given, so rows are tracked by position and the index is ignored; if items are
        // reordered, each row's color animation stays with its position, not its option.
        itemsIndexed(items = items) { _, item ->
            val selected = selectedItems.contains(item.value)

            // Because the label takes all leftover width through its weight, Center arrangement
            // leaves no visible gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = ProductTheme.colors.surface,
                        shape = ProductTheme.shapes.small
                    )
                    .clickable { onItemChecked(item) }
                    .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("form_multiple_select_item"),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selected, the box has fill and border in the same base50 shade; unselected, its
                // fill matches the row surface, so only the onBackground border shows.
                val checkBoxColor: Color by animateColorAsState(if (selected) AtomColors.Shades.base50 else ProductTheme.colors.surface)
                val checkBoxBorderColor: Color by animateColorAsState(if (selected) AtomColors.Shades.base50 else ProductTheme.colors.onBackground)

                Box(
                    modifier = Modifier
                        .background(
                            color = checkBoxColor,
                            shape = ProductTheme.shapes.small
                        )
                        .border(
                            width = ProductTheme.dimensions.QUARTER_GRID_UNIT,
                            color = checkBoxBorderColor,
                            shape = ProductTheme.shapes.small
                        )
                        .size(size = ProductTheme.dimensions.THREE_GRID_UNIT),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (selected) {
                        // The icon is composed only while selected and fills the box through
                        // matchParentSize; its null description gives accessibility services no
                        // separate text for it.
                        Icon(
                            modifier = Modifier
                                .matchParentSize()
                                .testTag("form_multiple_selected_checkbox"),
                            imageVector = Icons.Rounded.Check,
                            contentDescription = null,
                            tint = ProductTheme.colors.onPrimary
                        )
                    }
                }

                Spacer(modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))

                // Weight 1f gives the label the width left after the box and spacer.
                Text(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .align(Alignment.CenterVertically),
                    text = item.label,
                    style = ProductTheme.typography.body1.copy(color = AtomColors.Shades.greyscale00)
                )
            }
        }
    }
}
