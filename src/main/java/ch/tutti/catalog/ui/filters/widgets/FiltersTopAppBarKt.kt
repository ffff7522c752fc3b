/*
 * Draws the filter screen's top bar from a nullable FilterUiModel. The first row holds a back
 * button and, optionally, a reset-all action. Below it sits either a shimmer placeholder while
 * loading, or a clickable row with the category title and a pill reading choose or swap. Four
 * parallel when expressions on the model's category item pick the title, the pill label, the pill
 * background and the pill content colour, and each has its own branch for a null model. When
 * inputDisabled is set, colours drop to 20% alpha and both the reset button and the category row
 * stop responding; callbacks go straight through to the controls.
 */
package ch.tutti.catalog.ui.filters.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ch.tutti.catalog.R
import ch.tutti.catalog.ui.filters.CategoryItemUiModel.AllCategoriesUiModel
import ch.tutti.catalog.ui.filters.CategoryItemUiModel.RecommendedCategoriesUiModel
import ch.tutti.catalog.ui.filters.CategoryItemUiModel.SelectedCategoryUiModel
import ch.tutti.catalog.ui.filters.FilterUiModel
import ch.tutti.blocked_users.ui.BackIcon
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.ShimmerCard

@Composable
internal fun FiltersTopAppBar(
    model: FilterUiModel?,
    isLoading: Boolean,
    onBackPress: () -> Unit,
    resetAvailable: Boolean,
    inputDisabled: Boolean,
    resetFilters: () -> Unit,
    onBrowseAllCategories: () -> Unit,
) {
    // A null model yields an empty title, so the category row still lays out, with an empty
    // heading beside the pill.
    val title = when (val item = model?.categoryItemUiModel) {
        null -> ""
        is SelectedCategoryUiModel -> item.category.name
        is AllCategoriesUiModel, is RecommendedCategoriesUiModel -> stringResource(R.string.choose_category)
    }
    // Null is grouped with the choose label here, since there is no selected category to swap.
    val swapOrChoose = when (model?.categoryItemUiModel) {
        null, is AllCategoriesUiModel, is RecommendedCategoriesUiModel -> R.string.choose
        is SelectedCategoryUiModel -> R.string.swap
    }
    // Null is grouped differently here than for the label, so a null model shows the choose text
    // on the same background as a selected category.
    val swapOrChooseBackgroundColor = when (model?.categoryItemUiModel) {
        is AllCategoriesUiModel, is RecommendedCategoriesUiModel -> AtomColors.Shades.base50
        null, is SelectedCategoryUiModel -> AtomColors.Shades.greyscale00_00
    }
    // The subtype picks the colour first, and the disabled dimming is applied afterwards. For
    // example, AllCategoriesUiModel with inputDisabled gives greyscale100 with its alpha set to
    // 0.2. The result tints both the label and the arrow, so they dim together.
    val swapOrChooseContentColor = when (model?.categoryItemUiModel) {
        null -> AtomColors.Shades.greyscale00_00
        is AllCategoriesUiModel, is RecommendedCategoriesUiModel -> AtomColors.Shades.greyscale100
        is SelectedCategoryUiModel -> AtomColors.Shades.greyscale50
    }.let { if (inputDisabled) it.copy(alpha = 0.2f) else it }
    // The string is resolved once here and read later inside the reset button's content.
    val resetFiltersTxt = stringResource(R.string.reset_all)
    LargeAppBar(
        modifier = Modifier.wrapContentHeight(),
        color = ProductTheme.colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                IconButton(onClick = onBackPress) {
                    BackIcon()
                }
                // The reset action is omitted entirely unless resetAvailable is set. The
                // SpaceBetween arrangement keeps it at the far end from the back button.
                if (resetAvailable) {
                    TextButton(
                        onClick = resetFilters,
                        modifier = Modifier
                            .padding(end = ProductTheme.dimensions.ONE_GRID_UNIT)
                            .testTag("filters_topappbar_reset_button"),
                        colors = ButtonDefaults.textButtonColors(contentColor = AtomColors.Shades.base50),
                        enabled = !inputDisabled,
                    ) {
                        // The colour passed to Text takes precedence over the button's base50
                        // content colour, so the label uses secondary when enabled and dimmed
                        // greyscale50 when disabled.
                        Text(
                            text = resetFiltersTxt,
                            style = ProductTheme.typography.button,
                            color = if (!inputDisabled) {
                                ProductTheme.colors.secondary
                            } else {
                                AtomColors.Shades.greyscale50.copy(
                                    alpha = 0.2f,
                                )
                            },
                        )
                    }
                }
            }
            // While loading, the whole category row, including its click target, is replaced by
            // the placeholder.
            if (isLoading) {
                ShimmerRow()
            } else {
                // The click handler sits on this outer row, so tapping either the title or the
                // pill calls onBrowseAllCategories. The pill has no handler of its own.
                Row(
                    modifier = Modifier
                        .clickable(enabled = !inputDisabled, onClick = onBrowseAllCategories)
                        .padding(
                            end = ProductTheme.dimensions.ONE_GRID_UNIT,
                            bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // Weight 1 gives the title all width left over after the pill has measured,
                    // which pushes the pill to the end of the row.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                end = ProductTheme.dimensions.ONE_GRID_UNIT,
                            )
                            .testTag("filters_topappbar_selected_category_label"),
                        text = title,
                        style = ProductTheme.typography.h2,
                    )
                    // The background is drawn before the padding, so the circular shape surrounds
                    // the padded label and arrow.
                    Row(
                        modifier = Modifier
                            .background(swapOrChooseBackgroundColor, CircleShape)
                            .padding(
                                start = ProductTheme.dimensions.ONE_GRID_UNIT,
                                top = ProductTheme.dimensions.HALF_GRID_UNIT,
                                end = ProductTheme.dimensions.ONE_GRID_UNIT,
                                bottom = ProductTheme.dimensions.HALF_GRID_UNIT,
                            )
                            .testTag("filters_topappbar_change_category_button"),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Setting lineHeight equal to fontSize stops extra line spacing from
                        // making the pill taller than its text.
                        Text(
                            text = stringResource(id = swapOrChoose),
                            style = ProductTheme.typography.body1.copy(
                                color = swapOrChooseContentColor,
                                lineHeight = ProductTheme.typography.body1.fontSize,
                            ),
                            textAlign = TextAlign.Center,
                        )
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = "Change",
                            tint = swapOrChooseContentColor,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ShimmerRow() {
    Row(
        modifier = Modifier.padding(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The two cards split the width left after padding and the spacer in a 6:2 ratio. For
        // example, 320dp remaining gives 240dp for this card and 80dp for the second one.
        ShimmerCard(
            modifier = Modifier.weight(6f),
            height = 40.dp,
            shape = ProductTheme.shapes.small,
        )
        // Spacer takes a fixed ONE_GRID_UNIT width before the weighted cards share the remaining
        // space.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        ShimmerCard(
            modifier = Modifier.weight(2f),
            height = 30.dp,
            shape = ProductTheme.shapes.small,
        )
    }
}
