/*
 * Renders one level of a category picker as a full screen: a top bar with a back arrow and the
 * parent category's title, above a list of that parent's subcategories. The screen holds no state
 * of its own, so the title, list and callbacks all come from the caller. Taps on the list are
 * sorted by type, so leaf and parent categories reach separate callbacks and the caller decides
 * what each selection does.
 */
package ch.tutti.categories.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ch.tutti.categories.R.drawable as CategoriesRes
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.categories.ui.model.CategoryUiModel.LeafCategoryUiModel
import ch.tutti.categories.ui.model.CategoryUiModel.ParentCategoryUiModel
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.LargeAppBar

@Composable
fun CategoryModalScreen(
    parentCategoryTitle: String,
    subCategories: List<CategoryUiModel>,
    onNavigateUp: () -> Unit,
    onLeafCategorySelected: (LeafCategoryUiModel) -> Unit,
    onParentCategorySelected: (ParentCategoryUiModel) -> Unit,
) {
    // Both the scaffold background and the app bar use the surface color, so the header and the
    // list read as one continuous sheet.
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The back arrow and the title sit in separate rows, so the title always
                    // starts on its own line below the icon.
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        IconButton(onClick = onNavigateUp) {
                            // A null content description means accessibility services do not
                            // announce this icon.
                            Icon(
                                painter = painterResource(id = CategoriesRes.ic_arrow_left_padded),
                                null,
                            )
                        }
                    }
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // weight(1f) gives the title the row's remaining width, so a long title
                        // wraps inside the row instead of running past its edge.
                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    bottom = ProductTheme.dimensions.TWO_GRID_UNIT
                                ),
                            text = parentCategoryTitle,
                            style = ProductTheme.typography.h2,
                        )
                    }
                }
            }
        },
        backgroundColor = ProductTheme.colors.surface
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
            // A leaf category goes to onLeafCategorySelected and a parent to
            // onParentCategorySelected; a CategoryUiModel of any other type triggers neither
            // callback.
            CategoriesModalContent(subCategories) { category ->
                when (category) {
                    is LeafCategoryUiModel -> onLeafCategorySelected(category)
                    is ParentCategoryUiModel -> onParentCategorySelected(category)
                }
            }
        }
    }
}

@Composable
private fun CategoriesModalContent(
    categories: List<CategoryUiModel>,
    onCategoryChosen: (CategoryUiModel) -> Unit
) {
    // Recommended leaf categories are passed as an empty list, so CategoryList receives only the
    // given categories.
    CategoryList(
        allCategories = categories,
        recommendedLeafCategories = emptyList(),
        onCategoryClicked = onCategoryChosen,
    )
}
