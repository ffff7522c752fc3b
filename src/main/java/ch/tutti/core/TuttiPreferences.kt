/*
 * Contract to load and store saved filters; loading may throw on unreadable data.
 */
package ch.tutti.core

import ch.tutti.model.FilterStates

import java.io.IOException

interface TuttiPreferences {
    @Throws(IOException::class, ClassNotFoundException::class)
    fun getFilter(): FilterStates
    fun saveFilter(filter: FilterStates)
}
