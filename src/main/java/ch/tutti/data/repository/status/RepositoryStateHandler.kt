/*
 * Holds the current repository state in a StateFlow that starts as Available. Collectors see the
 * newest value, and setting an equal value emits nothing new.
 */
package ch.tutti.data.repository.status

import ch.tutti.common_domain.entities.RepositoryState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class RepositoryStateHandler {
    private val _stateFlow = MutableStateFlow<RepositoryState>(RepositoryState.Available)
    val repositoryStatus: Flow<RepositoryState> = _stateFlow

    fun update(state: RepositoryState) {
        _stateFlow.value = state
    }
}
