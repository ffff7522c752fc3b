package ch.tutti.messaging.ui.conversations

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.messaging.domain.entities.ConversationCategory
import ch.tutti.messaging.domain.usecases.CountUnreadConversations
import ch.tutti.messaging.domain.usecases.FilterTopics
import ch.tutti.messaging.domain.usecases.GetConversationsShared
import ch.tutti.messaging.ui.common.ResourceState
import ch.tutti.messaging.ui.common.ResourceWithLatestData
import ch.tutti.messaging.ui.common.withLatestData
import ch.tutti.messaging.ui.common.withResourceState
import ch.tutti.messaging.ui.conversations.events.ConversationsEffect
import ch.tutti.messaging.ui.conversations.events.ConversationsEvent
import ch.tutti.messaging.ui.conversations.events.ConversationsScreenState
import ch.tutti.messaging.ui.details.uimodels.ConversationGroup
import ch.tutti.messaging.ui.mappers.ConversationUiModelMapper
import ch.tutti.messaging.ui.uimodels.ConversationUiModel
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The conversation list of the messages tab: the live stream, without the conversations the user
 * removed (archived), split into the buy tab (one row a conversation) and the sell tab
 * (conversations grouped by item), with an unread count a tab.
 */
internal class ConversationsViewModel(
    getConversationsShared: GetConversationsShared,
    getCurrentSessionState: GetCurrentSessionState,
    private val filterTopics: FilterTopics,
    private val countUnreadConversations: CountUnreadConversations,
    private val tracker: ConversationsTracker,
    private val conversationUiModelMapper: ConversationUiModelMapper,
) : BaseViewModel2<ConversationsScreenState, ConversationsEvent, ConversationsEffect>(
    ConversationsScreenState(categories = ConversationCategory.values),
) {
    private val stream = getConversationsShared.conversationsFlow.withResourceState()
    private val expandedItemIds = MutableStateFlow(emptySet<String>())
    private var selectedCategory: ConversationCategory = ConversationCategory.Buy()

    init {
        viewModelScope.launch {
            combine(
                stream.flow.withLatestData(),
                getCurrentSessionState().filterIsInstance<Session.AuthenticatedSession>().map { it.publicId },
                expandedItemIds,
            ) { conversations, userId, expanded ->
                val uiModels = conversations.map { list -> list.filterNot { it.isArchived }.map { conversationUiModelMapper(it, userId) } }
                val buy = uiModels.map { filterTopics(it, ConversationCategory.Buy()) }
                val sell = uiModels.map { groupByItem(filterTopics(it, ConversationCategory.Sell()), expanded) }
                currentState.copy(
                    buyConversations = buy,
                    sellConversations = sell,
                    categories = listOf(
                        ConversationCategory.Buy(countUnreadConversations(buy.latestData.orEmpty())),
                        ConversationCategory.Sell(countUnreadConversations(sell.latestData.orEmpty())),
                    ),
                )
            }.collect { onNewState(it) }
        }
    }

    override suspend fun handleViewEvent(event: ConversationsEvent) {
        when (event) {
            ConversationsEvent.ScreenOpened -> tracker.trackConversationListOpened(selectedCategory)
            is ConversationsEvent.SelectCategory -> {
                selectedCategory = event.category
                tracker.trackConversationListOpened(event.category)
            }
            is ConversationsEvent.ExpandConversation -> expandedItemIds.value = expandedItemIds.value + event.value
            is ConversationsEvent.CollapseConversation -> expandedItemIds.value = expandedItemIds.value - event.value
            ConversationsEvent.RetryStreamConnection -> stream.retryConnection()
        }
    }

    private fun <T, R> ResourceWithLatestData<T>.map(transform: (T) -> R): ResourceWithLatestData<R> =
        ResourceWithLatestData(
            resourceState = when (val state = resourceState) {
                is ResourceState.Loaded -> ResourceState.Loaded(transform(state.item))
                ResourceState.Loading -> ResourceState.Loading
                ResourceState.Error -> ResourceState.Error
            },
            latestData = latestData?.let(transform),
        )

    private fun groupByItem(conversations: List<ConversationUiModel>, expanded: Set<String>): List<ConversationGroup> =
        conversations.groupBy { it.subject.id }.map { (itemId, itemConversations) ->
            val subject = itemConversations.first().subject
            ConversationGroup(
                id = itemId,
                title = subject.title,
                price = subject.price,
                imageUrl = subject.image,
                isActive = subject.isActive,
                conversations = itemConversations,
                isExpanded = itemId in expanded,
                newMessageCount = itemConversations.sumOf { it.newMessageCount },
            )
        }
}
