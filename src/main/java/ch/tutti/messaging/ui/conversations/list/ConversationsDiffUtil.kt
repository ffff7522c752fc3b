package ch.tutti.messaging.ui.conversations.list

import androidx.recyclerview.widget.DiffUtil
import ch.tutti.messaging.ui.details.uimodels.ConversationGroup
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

object ConversationsDiffUtil : DiffUtil.ItemCallback<ConversationUiModel>() {
    override fun areItemsTheSame(oldItem: ConversationUiModel, newItem: ConversationUiModel): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ConversationUiModel, newItem: ConversationUiModel): Boolean = oldItem == newItem
}

/** Items of the sell tab; a change of the expanded flag alone is bound as a payload. */
object ConversationGroupDiffUtil : DiffUtil.ItemCallback<ConversationGroup>() {
    override fun areItemsTheSame(oldItem: ConversationGroup, newItem: ConversationGroup): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ConversationGroup, newItem: ConversationGroup): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: ConversationGroup, newItem: ConversationGroup): Any =
        if (oldItem.copy(isExpanded = newItem.isExpanded) == newItem) {
            SubjectPayload.ExpandedStateChange(newItem.isExpanded)
        } else {
            SubjectPayload.UnknownChange(newItem)
        }
}
