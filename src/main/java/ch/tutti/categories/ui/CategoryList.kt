/*
 * Renders a scrollable category picker in Compose, where every category row and every recommended
 * entry reports its model through one shared click callback. CategoryList builds a lazy column. If
 * recommendations exist, it first shows a recommended block and then a heading for the full list.
 * After that comes one CategoryItemRow per category. The two previews feed fixed sample data, one
 * without recommendations and one with them.
 */
package ch.tutti.categories.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.categories.R
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Gives the list two grid units of padding at the top and six at the bottom, and these scroll with
 * the content. Clicks on recommended leaves and on ordinary rows reach the same onCategoryClicked,
 * so the caller handles both through one path.
 */
@Composable
fun CategoryList(
    allCategories: List<CategoryUiModel>,
    recommendedLeafCategories: List<CategoryUiModel.LeafCategoryUiModel>,
    onCategoryClicked: (CategoryUiModel) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.SIX_GRID_UNIT
        ),
    ) {
        // The recommended block and the "all categories" heading appear together or not at all.
        // With an empty recommendation list, the column starts straight with the category rows.
        if (recommendedLeafCategories.isNotEmpty()) {
            item {
                RecommendedCategories(
                    false,
                    recommendedCategories = recommendedLeafCategories,
                    onRecommendedCategory = onCategoryClicked,
                )
            }
            item {
                SectionHeading(
                    text = stringResource(
                        R.string.all_categories_title
                    )
                )
            }
        }
        // Items are added without a key, so their identity is their position in allCategories.
        items(allCategories) { item ->
            CategoryItemRow(model = item, onClick = onCategoryClicked)
        }
    }
}

@Composable
internal fun CategoryItemRow(model: CategoryUiModel, onClick: (CategoryUiModel) -> Unit) {
    // The click modifier comes before padding, so the whole padded area, not just the text,
    // responds to taps. The test tag is built from the model's id.
    Row(
        modifier = Modifier
            .clickable { onClick(model) }
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT, vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
            .testTag("category_${model.id}"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1 gives the text all the width the icon leaves, which pushes the arrow to the
        // row's end.
        Text(
            text = model.name,
            modifier = Modifier.weight(1F),
            style = ProductTheme.typography.body1
        )
        // Only parent categories get the arrow. Leaf rows show just their name.
        if (model is CategoryUiModel.ParentCategoryUiModel) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = "Open categories modal screen",
                tint = AtomColors.Shades.greyscale50
            )
        }
    }
}

/**
 * Used for the heading between the recommended block and the full list.
 */
@Composable
fun SectionHeading(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
        fontWeight = FontWeight.Bold,
        style = ProductTheme.typography.body1
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFF)
@Composable
fun CategoryListPreview() {
    AppTheme {
        CategoryList(
            remember { mockCategories },
            recommendedLeafCategories = emptyList(),
            onCategoryClicked = {})
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF)
@Composable
fun CategoryListWithRecommendedPreview() {
    AppTheme {
        CategoryList(
            remember { mockCategories },
            recommendedLeafCategories = remember { mockRecommendedCategories },
            onCategoryClicked = {})
    }
}

/**
 * Both sample lists use id "2". This causes no clash, because the rows are not keyed by id.
 */
private val mockRecommendedCategories = listOf(
    CategoryUiModel.LeafCategoryUiModel(CategoryId("1"), "Immobilien", null),
    CategoryUiModel.LeafCategoryUiModel(CategoryId("2"), "Autos", null),
)

/**
 * One parent with a single leaf child and two plain leaves, so the preview shows rows both with
 * and without the arrow.
 */
private val mockCategories: List<CategoryUiModel> = listOf(
    CategoryUiModel.ParentCategoryUiModel(
        CategoryId("2"), "Vehicles", null,
        listOf(CategoryUiModel.LeafCategoryUiModel(CategoryId("6"), "Motorcycles", null)),
    ),
    CategoryUiModel.LeafCategoryUiModel(CategoryId("3"), "Phones", null),
    CategoryUiModel.LeafCategoryUiModel(CategoryId("4"), "Music", null),
)
