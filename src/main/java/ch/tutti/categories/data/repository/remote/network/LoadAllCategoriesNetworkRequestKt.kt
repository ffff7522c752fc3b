/*
 * Converts the nested category tree from CategoriesQuery into domain Category objects. Each level
 * of the query has its own Apollo type, so there are four near-identical mappers. The public root
 * mapper calls the private Child mapper, which calls Child1, which calls Child2, following the
 * query's depth. Each mapper copies the fragment's id and label, maps the fragment's parent into
 * ParentCategoryInfo when there is one, and drops null children.
 */
@file:JvmName("LoadAllCategoriesNetworkRequestKt")

package ch.tutti.categories.data.repository.remote.network

import ch.tutti.categories.CategoriesQuery
import ch.tutti.categories.fragment.CategoryFragment
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ParentCategoryInfo

fun CategoriesQuery.CategoriesRoot.toEntityObject(): Category {
    return Category(
        id = CategoryId(
            categoryFragment.categoryID
        ),
        name = categoryFragment.label,
        subcategories = children?.mapNotNull { it?.toEntityObject() }.orEmpty(),
        parentCategoryInfo = categoryFragment.parent?.let { parent ->
            ParentCategoryInfo(
                parentId = CategoryId(
                    parent.categoryID
                ),
                name = parent.label
            )
        }
    )
}

private fun CategoriesQuery.Child.toEntityObject(): Category {
    return Category(
        id = CategoryId(
            categoryFragment.categoryID
        ),
        name = categoryFragment.label,
        subcategories = children?.mapNotNull { it?.toEntityObject() }.orEmpty(),
        parentCategoryInfo = categoryFragment.parent?.let { parent ->
            ParentCategoryInfo(
                parentId = CategoryId(
                    parent.categoryID
                ),
                name = parent.label
            )
        }
    )
}

private fun CategoriesQuery.Child1.toEntityObject(): Category {
    return Category(
        id = CategoryId(
            categoryFragment.categoryID
        ),
        name = categoryFragment.label,
        subcategories = children?.mapNotNull { it?.toEntityObject() }.orEmpty(),
        parentCategoryInfo = categoryFragment.parent?.let { parent ->
            ParentCategoryInfo(
                parentId = CategoryId(
                    parent.categoryID
                ),
                name = parent.label
            )
        }
    )
}

/**
 * The deepest level maps no children and passes no subcategories argument, so the tree ends here
 * and Category's default for subcategories applies.
 */
private fun CategoriesQuery.Child2.toEntityObject(): Category {
    return Category(
        id = CategoryId(
            categoryFragment.categoryID
        ),
        name = categoryFragment.label,
        parentCategoryInfo = categoryFragment.parent?.let { parent ->
            ParentCategoryInfo(
                parentId = CategoryId(
                    parent.categoryID
                ),
                name = parent.label
            )
        }
    )
}
