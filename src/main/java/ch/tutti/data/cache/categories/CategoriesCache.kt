package ch.tutti.data.cache.categories

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.data.model.categories.CategoryID
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Categories are keyed by id; a lookup may wait until the wanted id appears in the cache.
 */
interface CategoriesCache {

    /**
     * Fetches the category with the given [categoryID] from the cache
     * @return a [Maybe] emitting the first category found for [categoryID] in the current or future categories
     */
    fun getCategoryBy(categoryID: CategoryID): Maybe<PullDownDto>

    /**
     * Direct access to all categories in the cache; setting it replaces the old categories with new ones
     */
    var categories: Map<CategoryID, PullDownDto>

    /**
     * Provides an [Observable] of current and future categories in the cache
     */
    val allCategories: Observable<Map<CategoryID, PullDownDto>>
}
