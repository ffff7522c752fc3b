/*
 * Streams one conversation's state by watching the shared conversations flow and finding the
 * matching id in each emission's latest data.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.domain.entities.ConversationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

internal class GetConversationState(
    private val getConversationsShared: GetConversationsShared,
) {

    operator fun invoke(conversationId: String): Flow<ConversationState> =
        getConversationsShared.conversationsWithLatestData
            .map { conversationsWithLatestData ->
                conversationsWithLatestData.latestData
            }
            .mapNotNull { conversations ->
                conversations?.firstOrNull { it.id == conversationId }
            }
            .map { it.conversationState }
}
