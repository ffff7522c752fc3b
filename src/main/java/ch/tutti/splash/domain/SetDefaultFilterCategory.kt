/*
 * Sets the current filter to a new FilterStates holding just the given category id. This happens
 * only after the repository lookup for that category emits. The filter write is subscribed on the
 * ui scheduler.
 */
package ch.tutti.splash.domain

import ch.tutti.core.data.categories.CategoriesRepository
import ch.tutti.data.model.categories.CategoryID as CategoryId
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.model.FilterStates
import ch.tutti.util.FiltersAccess

import io.reactivex.Completable

/**
 * Domain class to set the default filter category
 */
class SetDefaultFilterCategory(
    private val filtersAccess: FiltersAccess,
    private val categoryRepository: CategoriesRepository,
    private val schedulers: AppSchedulers
) {
    operator fun invoke(categoryId: CategoryId): Completable {
        return categoryRepository.getCategoryBy(categoryId)
            .flatMapCompletable {
                setDefaultCategory(categoryId)
            }
    }

    private fun setDefaultCategory(categoryId: CategoryId): Completable {
        return Completable.fromAction {
            val filter = FilterStates().apply {
                setCategory(categoryId.value)
            }
            filtersAccess.currentFilter = filter
        }.subscribeOn(schedulers.ui)
    }
}
