/*
 * Implements CategoriesRepository by handing every read to CategoriesCache, so it keeps no state
 * of its own. Only the all-categories stream is moved onto the io scheduler from AppSchedulers.
 */
package ch.tutti.core.data.categories

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.cache.categories.CategoriesCache
import ch.tutti.data.model.categories.CategoryID
import io.reactivex.Maybe
import io.reactivex.Observable

internal class CategoriesProvider(
    private val categoriesCache: CategoriesCache,
    private val schedulers: AppSchedulers
) : CategoriesRepository {

    override val categories: Map<CategoryID, PullDownDto>
        get() = categoriesCache.categories

    /**
     * No scheduler is added here, so the threading is whatever the cache's Maybe uses.
     */
    override fun getCategoryBy(categoryId: CategoryID): Maybe<PullDownDto> =
        categoriesCache.getCategoryBy(categoryId)

    override fun getAllCategories(): Observable<Map<CategoryID, PullDownDto>> =
        categoriesCache.allCategories
            .subscribeOn(schedulers.io)
}
