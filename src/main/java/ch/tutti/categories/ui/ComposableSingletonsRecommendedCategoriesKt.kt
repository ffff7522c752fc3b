/*
 * Supplies two fixed renderings of RecommendedCategories. Both use the same two leaf categories
 * and a no-op selection callback, and they differ only in the isDisabled flag.
 */
package ch.tutti.categories.ui

import androidx.compose.runtime.Composable

import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common_domain.entities.listing.CategoryId

import kotlin.collections.listOf

/** INTERNAL compose singleton boundaries used to capture group body lambdas where necessary. */
internal object `ComposableSingletons$RecommendedCategoriesKt` {
    /**
     * Enabled variant: selecting either category calls an empty lambda, so nothing happens.
     */
    internal val `lambda-1` =
        @Composable {
            RecommendedCategories(
                isDisabled = false,
                onRecommendedCategory = {},
                recommendedCategories =
                    listOf(
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("1"), name = "Immobilien", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("2"), name = "Autos", null),
                    ),
            )
        }

    /**
     * Disabled variant with identical data, so any difference from lambda-1 comes from isDisabled
     * alone.
     */
    internal val `lambda-2` =
        @Composable {
            RecommendedCategories(
                isDisabled = true,
                onRecommendedCategory = {},
                recommendedCategories =
                    listOf(
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("1"), name = "Immobilien", null),
                        CategoryUiModel.LeafCategoryUiModel(id = CategoryId("2"), name = "Autos", null),
                    ),
            )
        }
}
