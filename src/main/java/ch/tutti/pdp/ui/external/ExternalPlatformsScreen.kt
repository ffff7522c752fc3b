/*
 * Renders a column listing the external platforms of an aggregated item and reports which one the
 * user taps. ExternalPlatformsScreen reads only screenState.aggregatedItem and sends each tap to
 * onViewEvent as an ExternalPlatformClicked event, so the caller owns both state and what happens
 * next. A small centred grey bar and a title sit above the list; while the item is null, only
 * these two are drawn.
 */
package ch.tutti.pdp.ui.external

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

@Composable
fun ExternalPlatformsScreen(
    screenState: ExternalPlatformsScreenState,
    onViewEvent: (ExternalPlatformsEvent) -> Unit,
) {
    // Clipping to the theme's large shape cuts the bar, the title and every row to one rounded
    // outline.
    Column(
        modifier =
        Modifier
            .clip(ProductTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        // The bar is six grid units wide and half a unit tall with matching rounded corners; the
        // column-scoped align centres it even though the column aligns its children to the start.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
                    vertical = ProductTheme.dimensions.TWO_GRID_UNIT
                )
                .size(
                    width = ProductTheme.dimensions.SIX_GRID_UNIT,
                    height = ProductTheme.dimensions.HALF_GRID_UNIT
                )
                .background(
                    color = AtomColors.Shades.greyscale85,
                    shape = RoundedCornerShape(ProductTheme.dimensions.HALF_GRID_UNIT)
                )
        )

        Text(
            text = stringResource(R.string.external_sources_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ProductTheme.dimensions.THREE_GRID_UNIT,
                    vertical = ProductTheme.dimensions.TWO_GRID_UNIT
                ),
            textAlign = TextAlign.Start,
            style = ProductTheme.typography.body1.copy(color = AtomColors.System.textSecondary)
        )
        // The list exists only when the state holds an item, so a null item leaves the title as
        // the last child, and an empty externalPlatforms list gives an empty LazyColumn.
        screenState.aggregatedItem?.let { aggregatedItem ->
            LazyColumn {
                // Each row's text is the resource pattern filled with platform.label through
                // String.format, so the label appears only where the pattern has a placeholder for
                // it.
                items(aggregatedItem.externalPlatforms) { platform ->
                    Text(
                        text = String.format(
                            stringResource(R.string.details_external_platforms_continue),
                            platform.label
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Because clickable comes before padding, the padded area also
                                // responds to taps; the event pairs the whole aggregated item with
                                // this row's platform source.
                                onViewEvent(
                                    ExternalPlatformsEvent.ExternalPlatformClicked(
                                        aggregatedItem,
                                        platform.source
                                    )
                                )
                            }
                            .padding(
                                horizontal = ProductTheme.dimensions.THREE_GRID_UNIT,
                                vertical = ProductTheme.dimensions.TWO_GRID_UNIT
                            ),
                        textAlign = TextAlign.Start,
                        style = ProductTheme.typography.body1,
                    )
                }
            }
        }
    }

}

@Preview(showBackground = true)
@Composable
fun ExternalPlatformsScreenPreview() {
    AppTheme {
    }
}
