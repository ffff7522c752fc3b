package ch.tutti.messaging.ui.details

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal sealed class ConversationOptionsEvent : ViewEvent {
    data object Block : ConversationOptionsEvent()
    data object Unblock : ConversationOptionsEvent()
    data class Delete(val conversationId: String) : ConversationOptionsEvent()
    data class SetConversationData(
        val displayAction: DisplayAction,
        val conversation: Conversation,
        val profile: Profile,
    ) : ConversationOptionsEvent()
    data object OpenPublicProfileClicked : ConversationOptionsEvent()
    data object ReportConversationClicked : ConversationOptionsEvent()
}

internal sealed class ConversationOptionsEffect : ViewModelEffect {
    data class OpenPublicProfile(val id: String) : ConversationOptionsEffect()
    data object ReportConversationRequested : ConversationOptionsEffect()
}

/** What the options sheet starts with: blocking the user at once, or the list of options. */
enum class DisplayAction {
    Block,
    ShowOptions,
}
