package ch.tutti.favorites.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ShimmerCard

/** Full-screen title and description (empty or error state). */
@Composable
internal fun MessageScreen(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    shouldAnimate: Boolean = true,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(ProductTheme.dimensions.FOUR_GRID_UNIT),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, style = ProductTheme.typography.h2, textAlign = TextAlign.Center)
        Text(
            modifier = Modifier.padding(top = ProductTheme.dimensions.TWO_GRID_UNIT),
            text = description,
            style = ProductTheme.typography.body1,
            textAlign = TextAlign.Center,
        )
    }
}

/** Placeholder cards shown while the favourites load. */
@Composable
internal fun ShimmerListingCardsList(count: Int = 6) {
    Column(verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT)) {
        repeat(count) {
            ShimmerCard(modifier = Modifier.fillMaxWidth(), height = ProductTheme.dimensions.TWELVE_GRID_UNIT)
        }
    }
}
