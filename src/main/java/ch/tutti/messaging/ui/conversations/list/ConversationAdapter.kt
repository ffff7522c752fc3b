/*
 * Shows a flat list of conversations. Each row holder it creates gets the open callback. Each row
 * is bound to the item at its position in the list last committed by the diffing base class.
 */
package ch.tutti.messaging.ui.conversations.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

/**
 * Conversation adapter
 *
 */
internal class ConversationAdapter(
    private val openConversation: (conversationId: String) -> Unit,
) : ListAdapter<ConversationUiModel, ConversationViewHolder>(ConversationsDiffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        return ConversationViewHolder.create(parent, openConversation)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
