/*
 * Converts a search field state into FilterStates using a new FilterStatesMapper.
 */
package ch.tutti.li.extensions

import ch.tutti.config.FilterStatesMapper
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.model.FilterStates

fun FieldStateSearch.asFilter(): FilterStates = FilterStatesMapper().fromSearch(this)
