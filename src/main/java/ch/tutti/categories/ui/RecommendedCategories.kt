/*
 * Shows a bold heading and then one tappable row for each recommended category. Each row shows the
 * category name followed by a right-arrow icon. Tapping a row passes its model to
 * onRecommendedCategory. isDisabled blocks the clicks and also sets two animated colors, so text
 * and icons fade to a light grey when the flag changes instead of switching at once.
 */
package ch.tutti.categories.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ch.tutti.categories.R
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun RecommendedCategories(
    isDisabled: Boolean,
    recommendedCategories: List<CategoryUiModel.LeafCategoryUiModel>,
    onRecommendedCategory: (CategoryUiModel.LeafCategoryUiModel) -> Unit,
) {
    // The color starts at the first target and animates to each new target on recomposition. The
    // heading does not use it and keeps the body1 style color.
    val textColor by animateColorAsState(
        targetValue = if (!isDisabled) {
            ProductTheme.typography.body1.color
        } else {
            AtomColors.Shades.greyscale85
        },
    )

    // Disabled text and disabled icons both use greyscale85, so the whole row dims evenly.
    val iconColor by animateColorAsState(
        targetValue = if (!isDisabled) {
            AtomColors.Shades.greyscale50
        } else {
            AtomColors.Shades.greyscale85
        },
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading is shown even when recommendedCategories is empty, and then it stands alone.
        Text(
            text = stringResource(R.string.recommended_categories),
            modifier = Modifier
                .fillMaxWidth()
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            fontWeight = FontWeight.Bold,
            style = ProductTheme.typography.body1,
        )
        // Rows keep list order. Because clickable comes before padding, the padded area is part of
        // the touch target. While disabled, taps are ignored and not queued.
        recommendedCategories.forEach { model ->
            Row(
                modifier = Modifier
                    .clickable(enabled = !isDisabled) {
                        onRecommendedCategory(model)
                    }
                    .padding(
                        horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                        vertical = ProductTheme.dimensions.TWO_GRID_UNIT,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the name all the width the icon does not use, so the arrow
                // stays at the row's end and long names wrap.
                Text(
                    text = model.name,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    style = ProductTheme.typography.body1,
                )
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = "Open categories screen",
                    tint = iconColor,
                )
            }
        }
    }
}
