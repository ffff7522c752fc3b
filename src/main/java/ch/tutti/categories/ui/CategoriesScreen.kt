/*
 * Draws the categories screen from a CategoryScreenState and reports user actions to the caller as
 * CategoriesEvent values through onViewEvent, keeping no state of its own. The top bar holds a
 * back button and the title. The body shows exactly one of three branches: an error icon, a
 * loading list, or the category list. Clicks on categories come back through CategoryContent, and
 * CategoriesScreen turns them into either a leaf event or a parent event.
 */
package ch.tutti.categories.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.tutti.categories.R
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar

/**
 * Recomposes whenever the caller passes a new screenState; all navigation and loading decisions
 * belong to whoever handles onViewEvent.
 */
@Composable
fun CategoriesScreen(
    screenState: CategoryScreenState,
    onViewEvent: (CategoriesEvent) -> Unit,
) {
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface,
            ) {
                Column {
                    Row {
                        // Only emits BackClicked; whether that pops the screen is up to the event
                        // handler.
                        IconButton(onClick = { onViewEvent(CategoriesEvent.BackClicked) }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    }
                    Row {
                        // The weight of 1f makes the title take the full row width, and
                        // TWO_GRID_UNIT padding offsets it from the start and bottom edges.
                        Text(
                            text = stringResource(R.string.categories),
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .padding(
                                        start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                        bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ),
                            style = ProductTheme.typography.h2,
                        )
                    }
                }
            }
        },
        backgroundColor = ProductTheme.colors.surface,
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branch order sets priority. If error and loading are both true, only ErrorContent
            // shows. Data is ignored while loading is true. If no branch matches, the Box stays
            // empty.
            when {
                screenState.error -> {
                    ErrorContent()
                }
                screenState.loading -> {
                    LoadingCategoryList()
                }
                // The when inside the click callback covers both CategoryUiModel subtypes and maps
                // each one to its own event.
                screenState.categoriesDataUiModel != null ->
                    CategoryContent(
                        categoriesDataUiModel = screenState.categoriesDataUiModel,
                        onCategoryClicked = {
                            when (it) {
                                is CategoryUiModel.LeafCategoryUiModel ->
                                    onViewEvent(CategoriesEvent.LeafCategoryClicked(it))
                                is CategoryUiModel.ParentCategoryUiModel ->
                                    onViewEvent(CategoriesEvent.ParentCategoryClicked(it))
                            }
                        },
                    )
            }
        }
    }
}

@Composable
fun ErrorContent() {
    // Fills all the space it is given and centres the icon both ways, so the error state replaces
    // the whole body.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ProductTheme.colors.surface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is a fixed 100 by 100 dp with a greyscale tint and the literal description
        // "Sad"; no error text is shown.
        Icon(
            painterResource(R.drawable.ic_sad),
            "Sad",
            modifier = Modifier.size(100.dp, 100.dp),
            tint = AtomColors.Shades.greyscale90,
        )
    }
}

@Composable
fun CategoryContent(
    categoriesDataUiModel: CategoriesViewModel.CategoriesDataUiModel,
    onCategoryClicked: (CategoryUiModel) -> Unit,
) {
    // An empty category list draws nothing at all, even though the recommended categories are
    // never checked.
    if (categoriesDataUiModel.allCategories.isEmpty()) return

    // Every click, recommended or not, goes through onCategoryClicked; CategoriesScreen
    // then splits leaf and parent categories into separate events.
    CategoryList(
        allCategories = categoriesDataUiModel.allCategories,
        onCategoryClicked = onCategoryClicked,
        recommendedLeafCategories = categoriesDataUiModel.recommendedCategories,
    )
}
