/*
 * Turns the category fragment of suggested and selected search-result categories into domain
 * Category entities. Each copies the id and label, and the parent when there is one.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

import ch.tutti.catalog.fragment.CategoryFields
import ch.tutti.catalog.fragment.ListingsSearchResultFields
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ParentCategoryInfo

internal fun ListingsSearchResultFields.SuggestedCategory.toEntityObject(): Category {
    // Reading the fragment into a local once lets both the entity fields and the parent lookup
    // below share it.
    val categoryFields = categoryFields
    return Category(
        id = CategoryId(categoryFields.categoryID),
        name = categoryFields.label,
        parentCategoryInfo = categoryFields.parent?.let {
            // A category without a parent gets null parent info, not a placeholder entry.
            ParentCategoryInfo(
                parentId = CategoryId(it.categoryID),
                name = it.label,
            )
        },
    )
}

/**
 * This is the same mapping as for suggested categories, except that an explicit empty list fills
 * the third positional argument.
 */
internal fun ListingsSearchResultFields.SelectedCategory.toEntityObject(): Category {
    val categoryFields = categoryFields
    return Category(
        id = CategoryId(categoryFields.categoryID),
        name = categoryFields.label,
        emptyList(),
        parentCategoryInfo = categoryFields.parent?.let {
            ParentCategoryInfo(
                parentId = CategoryId(it.categoryID),
                name = it.label,
            )
        },
    )
}
