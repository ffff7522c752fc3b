package ch.tutti.util

import ch.tutti.core.TuttiPreferences
import ch.tutti.model.FilterStates

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class FiltersAccess(private val tuttiPreferences: TuttiPreferences) {

    private val mLastFilter: BehaviorSubject<FilterStates> = BehaviorSubject.create()

    /**
     * Loading happens before subscribing, so the BehaviorSubject replays the loaded filter and it
     * is saved right back to preferences. The !! in the getter relies on init always setting a
     * value.
     */
    init {
        checkAndLoadFilter()
        mLastFilter.subscribe { states -> tuttiPreferences.saveFilter(states) }
    }

    var currentFilter: FilterStates
        get() = mLastFilter.value!!
        set(filter) = mLastFilter.onNext(filter)

    /**
     * Any exception from reading the stored filter falls back to a default FilterStates instead of
     * failing construction.
     */
    private fun checkAndLoadFilter() {
        try {
            currentFilter = tuttiPreferences.getFilter()
        } catch (e: Exception) {
            resetCurrentFilter()
        }
    }

    private fun resetCurrentFilter() {
        currentFilter = FilterStates()
    }

    /**
     * hide() exposes the stream read-only, so callers must go through currentFilter to change it.
     */
    fun observeCurrentFilter(): Observable<FilterStates> = mLastFilter.hide()
}
