/*
 * Holds three fixed composable lambdas as static fields, so each one is built once and then
 * shared. The first draws a grey close icon with a test tag. The other two call FiltersTopAppBar
 * with fixed arguments. One passes a filter model with all categories selected, five results and
 * no categories listed. The other passes no model at all, and its three boolean flags are the
 * reverse of the first call's.
 */
package ch.tutti.catalog.ui.filters.widgets

import androidx.compose.material.Icon
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag

import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.catalog.ui.filters.CategoryItemUiModel
import ch.tutti.catalog.ui.filters.FilterUiModel
import ch.tutti.common_domain.entities.search.SearchToken

internal object ComposableSingletonsFiltersTopAppBarKt {
    @JvmField
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // UI tests can find this icon by its test tag, so renaming the string would break any
            // lookup that uses it.
            val modifier =
                androidx.compose.ui.Modifier.testTag("filters_topappbar_back_button")
            Icon(
                imageVector = androidx.compose.material.icons.Icons.Rounded.Close,
                contentDescription = "Back",
                modifier = modifier,
                tint = AtomColors.Shades.greyscale30,
            )
        }

    @JvmField
    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // The arguments are positional, so what each boolean and empty lambda means depends on
            // the parameter order of FiltersTopAppBar.
            FiltersTopAppBar(
                FilterUiModel(
                    selectedCategory =
                        CategoryItemUiModel.AllCategoriesUiModel(
                            numberOfResults = 5,
                        ),
                    availableCategories = emptyList(),
                    loadMoreButtonNumber = 2,
                    searchTokenId = SearchToken(""),
                    maxPrice = null,
                ),
                false,
                {},
                true,
                false,
                {},
                {},
            )
        }

    @JvmField
    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            // Passing null as the model and flipping every flag from lambda_2 gives the bar's
            // other state, with no filter data.
            FiltersTopAppBar(
                null,
                true,
                {},
                false,
                true,
                {},
                {},
            )
        }
}
