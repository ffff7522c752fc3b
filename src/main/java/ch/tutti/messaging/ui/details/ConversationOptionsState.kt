/*
 * Singleton states: one Default plus an in-progress, success and error state for each of the three
 * actions. Because the class is sealed, a when over these states can be exhaustive without an else
 * branch.
 */
package ch.tutti.messaging.ui.details

import ch.tutti.core.viewmodel.state.ViewModelState

/**
 * States of the block, unblock and delete actions in the Conversation Details screen.
 */
internal sealed class ConversationOptionsScreenState : ViewModelState {
    object Default : ConversationOptionsScreenState()

    object BlockingInProgress : ConversationOptionsScreenState()
    object BlockingSuccess : ConversationOptionsScreenState()
    object BlockingError : ConversationOptionsScreenState()

    object UnblockingInProgress : ConversationOptionsScreenState()
    object UnblockingSuccess : ConversationOptionsScreenState()
    object UnblockingError : ConversationOptionsScreenState()

    object DeletingInProgress : ConversationOptionsScreenState()
    object DeletingSuccess : ConversationOptionsScreenState()
    object DeletingError : ConversationOptionsScreenState()
}
