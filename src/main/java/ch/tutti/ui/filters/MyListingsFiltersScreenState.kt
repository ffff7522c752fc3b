/*
 * Holds only the filter to highlight, which is ALL until another value is set.
 */
package ch.tutti.ui.filters

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.core.viewmodel.state.ViewModelState

data class MyListingsFiltersScreenState(val filterType: ListingsFilterType = ListingsFilterType.ALL) : ViewModelState
