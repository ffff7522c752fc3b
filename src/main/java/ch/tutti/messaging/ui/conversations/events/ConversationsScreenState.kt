/*
 * Holds the whole conversations screen state, which starts as Loading with no categories and
 * default sell and buy resources.
 */
package ch.tutti.messaging.ui.conversations.events

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.ui.common.ResourceState
import ch.tutti.messaging.ui.common.ResourceWithLatestData
import ch.tutti.messaging.ui.details.uimodels.ConversationGroup
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

data class ConversationsScreenState(
    val conversationsState: ResourceState<ConversationsState> = ResourceState.Loading,
    val categories: List<ConversationCategory> = listOf(),
    val sellConversations: ResourceWithLatestData<List<ConversationGroup>> =
        ResourceWithLatestData.default(),
    val buyConversations: ResourceWithLatestData<List<ConversationUiModel>> =
        ResourceWithLatestData.default(),
) : ViewModelState
