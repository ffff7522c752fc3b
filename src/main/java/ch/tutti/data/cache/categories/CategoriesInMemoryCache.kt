/*
 * Keeps the latest category map in a BehaviorSubject, so setting categories notifies observers and
 * late subscribers get the current map. Lookups wait for a map that contains the requested id.
 */
package ch.tutti.data.cache.categories

import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.data.model.categories.CategoryID
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CategoriesInMemoryCache : CategoriesCache {

    override var categories: Map<CategoryID, PullDownDto>
        get() = _categories.value ?: emptyMap()
        set(value) {
            _categories.onNext(value)
        }

    private val _categories: BehaviorSubject<Map<CategoryID, PullDownDto>> = BehaviorSubject.create()

    /**
     * switchMapMaybe skips maps lacking the id, and firstElement completes on the first match, so
     * the Maybe stays pending until such a map arrives.
     */
    override fun getCategoryBy(categoryID: CategoryID): Maybe<PullDownDto> = _categories
        .switchMapMaybe { categories ->
            val category = categories[categoryID]
            if (category != null) {
                Maybe.just(category)
            } else {
                Maybe.empty()
            }
        }
        .firstElement()

    override val allCategories: Observable<Map<CategoryID, PullDownDto>>
        get() = _categories.hide()
}
