/*
 * Immutable view-model state pairing the search with its ButtonState; changing either needs a new
 * instance.
 */
package ch.tutti.catalog.savedsearch.event.state

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.search.Search

data class CreateSavedSearchViewModelState(
    val search: Search,
    val buttonState: ButtonState
) : ViewModelState
