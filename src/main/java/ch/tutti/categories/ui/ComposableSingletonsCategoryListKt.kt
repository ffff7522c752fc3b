/*
 * Provides three fixed composable bodies for the category list: a header item for a lazy list, and
 * two sample renderings of CategoryList built on the same category tree, one without and one with
 * recommended leaf categories. The header lambda has a LazyItemScope receiver, so it can only be
 * emitted as the content of a lazy-list item. The other two take no receiver and call CategoryList
 * with a click handler that does nothing. Each lambda is created once, when the object is first
 * initialised, and is reused on every later access.
 */
package ch.tutti.categories.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ch.tutti.categories.R
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.listing.CategoryId

import kotlin.collections.emptyList
import kotlin.collections.listOf

/** INTERNAL compose singleton boundaries used to capture group body lambdas where necessary. */
internal object `ComposableSingletons$CategoryListKt` {
    /**
     * Typed as a LazyItemScope extension so a lazy list can pass it directly as an item's content
     * block.
     */
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The spacer is emitted before the heading, so the THREE_GRID_UNIT gap sits above the
            // text inside the same item rather than below it.
            Spacer(modifier = Modifier.fillMaxWidth().height(ProductTheme.dimensions.THREE_GRID_UNIT))
            // The heading text comes from a string resource, so it follows the device locale,
            // unlike the hard-coded category names below.
            SectionHeading(text = stringResource(R.string.all_categories))
        }

    /**
     * Sample data: two parent categories that each hold one leaf, three top-level leaves, and an
     * empty recommendation list.
     */
    internal val `lambda-2` =
        @Composable {
            // In each model the third argument is passed positionally as null after named id and
            // name. Kotlin binds it to the third constructor parameter, which must therefore be
            // nullable.
            CategoryList(
                allCategories =
                    listOf(
                        CategoryUiModel.ParentCategoryUiModel(
                            id = CategoryId("1"),
                            name = "Housing",
                            null,
                            subcategories =
                                listOf(
                                    CategoryUiModel.LeafCategoryUiModel(id = CategoryId("6"), name = "Cleaners", null),
                                ),
                        ),
                        CategoryUiModel.ParentCategoryUiModel(
                            id = CategoryId("2"),
                            name = "Vehicles",
                            null,
                            subcategories =
                                listOf(
                                    CategoryUiModel.LeafCategoryUiModel(id = CategoryId("6"), name = "Motorcycles", null),
                                ),
                        ),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("3"), name = "Phones", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("4"), name = "Music", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("5"), name = "Clothes", null),
                    ),
                recommendedLeafCategories = emptyList(),
                onCategoryClicked = {},
            )
        }

    /**
     * Uses the same tree as lambda-2 and adds two recommended leaves, so the two samples differ
     * only in recommendedLeafCategories.
     */
    internal val `lambda-3` =
        @Composable {
            // onCategoryClicked is an empty lambda, so any click that CategoryList reports here
            // has no effect.
            CategoryList(
                allCategories =
                    listOf(
                        CategoryUiModel.ParentCategoryUiModel(
                            id = CategoryId("1"),
                            name = "Housing",
                            null,
                            subcategories =
                                listOf(
                                    CategoryUiModel.LeafCategoryUiModel(id = CategoryId("6"), name = "Cleaners", null),
                                ),
                        ),
                        CategoryUiModel.ParentCategoryUiModel(
                            id = CategoryId("2"),
                            name = "Vehicles",
                            null,
                            subcategories =
                                listOf(
                                    CategoryUiModel.LeafCategoryUiModel(id = CategoryId("6"), name = "Motorcycles", null),
                                ),
                        ),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("3"), name = "Phones", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("4"), name = "Music", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("5"), name = "Clothes", null),
                    ),
                recommendedLeafCategories =
                    listOf(
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("1"), name = "Immobilien", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("2"), name = "Autos", null),
                    ),
                onCategoryClicked = {},
            )
        }
}
