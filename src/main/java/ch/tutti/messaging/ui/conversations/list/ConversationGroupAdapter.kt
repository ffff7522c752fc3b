/*
 * Shows conversation groups and hands the open and toggle callbacks to every holder it creates.
 * Rows are diffed through the group diff object, and partial updates arrive as payloads. An expand
 * or collapse redraws only the nested list, while any other change rebinds the whole row.
 */
package ch.tutti.messaging.ui.conversations.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ch.tutti.messaging.ui.conversations.events.ToggleAction
import ch.tutti.messaging.ui.details.uimodels.ConversationGroup

/**
 * Conversation group adapter
 *
 */
class ConversationGroupAdapter(
    private val openConversation: (conversationId: String) -> Unit,
    private val toggleConversation: (subjectId: String, toggleAction: ToggleAction) -> Unit,
) : ListAdapter<ConversationGroup, ConversationGroupViewHolder>(ConversationGroupDiffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationGroupViewHolder {
        return ConversationGroupViewHolder.create(parent, openConversation, toggleConversation)
    }

    override fun onBindViewHolder(holder: ConversationGroupViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: ConversationGroupViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Empty payloads mean a full bind. With payloads, an expanded change and an unknown change
        // are each handled if present, so both together redraw the nested list and then rebind
        // everything. Payloads of neither type change nothing.
        if (payloads.isNotEmpty()) {
            val expandedChange = payloads
                .firstOrNull { it is SubjectPayload.ExpandedStateChange } as? SubjectPayload.ExpandedStateChange
            if (expandedChange != null) {
                holder.bindExpanded(getItem(position).conversations, expandedChange.isExpanded)
            }

            val unknownChange = payloads.firstOrNull { it is SubjectPayload.UnknownChange }
            if (unknownChange != null) {
                holder.bind(getItem(position))
            }
        } else {
            holder.bind(getItem(position))
        }
    }

    override fun getItemCount(): Int {
        return currentList.size
    }
}
