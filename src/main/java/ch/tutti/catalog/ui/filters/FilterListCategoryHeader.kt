package ch.tutti.catalog.ui.filters

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ch.tutti.catalog.R
import ch.tutti.catalog.ui.widgets.AddChip
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.ProductTheme
import com.google.accompanist.flowlayout.FlowRow

/**
 * Category row at the top of the filter list: with recommended categories it offers them as chips
 * (a tap selects one); a selected category or the plain "all categories" state shows in the top bar.
 * [inputBlocked] is the list's input block while an update runs.
 */
@Composable
internal fun FilterListCategoryHeader(
    categoryItemUiModel: CategoryItemUiModel,
    inputBlocked: Boolean,
    onRecommendedCategory: (CategoryUiModel.LeafCategoryUiModel) -> Unit,
) {
    if (categoryItemUiModel !is CategoryItemUiModel.RecommendedCategoriesUiModel) return
    Column(modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)) {
        Text(text = stringResource(R.string.recommended_categories), style = ProductTheme.typography.body1)
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        FlowRow(
            modifier = Modifier.testTag("filters_recommended_categories"),
            mainAxisSpacing = ProductTheme.dimensions.ONE_GRID_UNIT,
            crossAxisSpacing = ProductTheme.dimensions.ONE_GRID_UNIT,
        ) {
            categoryItemUiModel.categories.forEach { category ->
                AddChip(
                    enabled = !inputBlocked,
                    onClick = { onRecommendedCategory(category) },
                    onDelete = { onRecommendedCategory(category) },
                    text = category.name,
                )
            }
        }
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
    }
}
