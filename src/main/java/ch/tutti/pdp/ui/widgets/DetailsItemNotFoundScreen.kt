/*
 * Shows a full-screen, centred placeholder for an item that cannot be found. A column stacks an
 * illustration, a title and an explanatory message, all centred both horizontally and vertically.
 * Grid-unit spacers separate the items, with a larger gap at the top and a two-unit gap at the
 * bottom, so the centred block keeps some margin.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.pdp.R

@Composable
fun DetailsItemNotFoundScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))

        // A null contentDescription marks the illustration as decorative, so accessibility
        // services skip it and read only the two texts.
        Image(
            painter = painterResource(R.drawable.ic_ad_not_found),
            contentDescription = null,
        )

        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

        Text(
            text = stringResource(R.string.ad_not_found_title),
            style = ProductTheme.typography.h2,
        )
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

        val message = stringResource(R.string.ad_not_found_text)

        // The message is centre-aligned because it can wrap onto several lines; the title sets no
        // textAlign, so a wrapped title would not centre its individual lines.
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1,
        )
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}
