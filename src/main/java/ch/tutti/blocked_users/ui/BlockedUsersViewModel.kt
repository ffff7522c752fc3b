package ch.tutti.blocked_users.ui

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.network.NoInternet
import ch.tutti.ui.viewmodel.BaseViewModel2
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import kotlinx.coroutines.launch

data class BlockedUserUiModel(val item: BlockedUser, val isLoading: Boolean = false)

data class BlockedUsersState(val items: List<BlockedUserUiModel> = emptyList()) : ViewModelState

sealed class BlockedUsersScreenEvent : ViewEvent {
    data object NavigateUp : BlockedUsersScreenEvent()
    data class UnblockUser(val publicAccountId: String) : BlockedUsersScreenEvent()
}

sealed class BlockedUsersEffects : ViewModelEffect {
    data object ShowError : BlockedUsersEffects()
    data object ShowSuccess : BlockedUsersEffects()
    data object NavigateUp : BlockedUsersEffects()
    data object ShowNoInternetError : BlockedUsersEffects()
}

/** The signed-in user's blocked users, each of which can be unblocked. */
class BlockedUsersViewModel(
    getBlockedUsers: GetBlockedUsers,
    private val unblockUser: UnblockUser,
) : BaseViewModel2<BlockedUsersState, BlockedUsersScreenEvent, BlockedUsersEffects>(BlockedUsersState()) {

    init {
        viewModelScope.launch {
            getBlockedUsers().collect { users ->
                val loading = currentState.items.filter { it.isLoading }.map { it.item.publicAccountId }.toSet()
                onNewState(BlockedUsersState(users.map { BlockedUserUiModel(it, it.publicAccountId in loading) }))
            }
        }
    }

    override suspend fun handleViewEvent(event: BlockedUsersScreenEvent) {
        when (event) {
            BlockedUsersScreenEvent.NavigateUp -> onNewEffect(BlockedUsersEffects.NavigateUp)
            is BlockedUsersScreenEvent.UnblockUser -> unblock(event.publicAccountId)
        }
    }

    private suspend fun unblock(publicAccountId: String) {
        setLoading(publicAccountId, true)
        unblockUser(publicAccountId)
            .onSuccess { onNewEffect(BlockedUsersEffects.ShowSuccess) }
            .onFailure {
                setLoading(publicAccountId, false)
                onNewEffect(if (it is NoInternet) BlockedUsersEffects.ShowNoInternetError else BlockedUsersEffects.ShowError)
            }
    }

    private fun setLoading(publicAccountId: String, isLoading: Boolean) {
        onNewState(
            BlockedUsersState(
                currentState.items.map { if (it.item.publicAccountId == publicAccountId) it.copy(isLoading = isLoading) else it }
            )
        )
    }
}
