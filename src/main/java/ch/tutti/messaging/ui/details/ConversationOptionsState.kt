package ch.tutti.messaging.ui.details

/**
 * States of the block, unblock and delete actions in the Conversation Details screen.
 */
internal sealed class ConversationOptionsState {
    /**
     * Each action has in-progress, success and error objects; Default means no action is running.
     */
    object Default : ConversationOptionsState()

    object BlockingInProgress : ConversationOptionsState()
    object BlockingSuccess : ConversationOptionsState()
    object BlockingError : ConversationOptionsState()

    object UnblockingInProgress : ConversationOptionsState()
    object UnblockingSuccess : ConversationOptionsState()
    object UnblockingError : ConversationOptionsState()

    object DeletingInProgress : ConversationOptionsState()
    object DeletingSuccess : ConversationOptionsState()
    object DeletingError : ConversationOptionsState()
}
