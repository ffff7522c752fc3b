package ch.tutti.core.data.categories

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.data.model.categories.CategoryID
import io.reactivex.Maybe
import io.reactivex.Observable
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

interface CategoriesRepository {

    /**
     * This is not a reactive way of accessing categories - intended to be used primarily for quick synchronous access
     * with the certain knowledge that it will be already fetched from API and available to the caller - ie. it shall
     * be used after fetching categories from API at least once.
     *
     * In contrast, [getAllCategories] [Observable] will be responsible
     * for emitting categories so that they are always up to date.
     */
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = """Intended for use only by components which heavily relied on CoreData's non-reactive approach.""",
        replaceWith = ReplaceWith("getAllCategories()")
    )
    val categories: Map<CategoryID, PullDownDto>

    /**
     * Returns the cached category that matches [categoryId].
     */
    fun getCategoryBy(categoryId: CategoryID): Maybe<PullDownDto>

    /**
     * Emits the current category map and later updates, so callers stay current without polling.
     */
    fun getAllCategories(): Observable<Map<CategoryID, PullDownDto>>
}
