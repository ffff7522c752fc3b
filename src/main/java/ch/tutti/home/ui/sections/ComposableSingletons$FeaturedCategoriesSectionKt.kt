/*
 * Provides two reusable composable lambdas for the featured-categories section. The first draws
 * the section's title text, and the second draws one padded shimmer placeholder for each lazy-list
 * index.
 */
package ch.tutti.home.ui.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.home.R

internal object `ComposableSingletons$FeaturedCategoriesSectionKt` {

    /**
     * The text is cut off with an ellipsis when it overflows. The copy of h5 overrides only color,
     * weight and font family, so every other h5 setting, such as size, is kept.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.home_expand_section_title),
            overflow = TextOverflow.Ellipsis,
            style = ProductTheme.typography.h5.copy(
                color = ProductTheme.colors.secondary,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Default,
            ),
        )
    }

    /**
     * The index is ignored, so every placeholder is identical and padded by one grid unit on each
     * side.
     */
    internal val lambda_2: @Composable LazyItemScope.(Int) -> Unit = { index ->
        ShimmerFeaturedCategory(modifier = Modifier.padding(ProductTheme.dimensions.ONE_GRID_UNIT))
    }
}
