/*
 * Reduces a list of flags to a block state, an inactive marker and a combined validity check.
 */
package ch.tutti.messaging.domain.entities

data class ConversationState(
    private val flags: List<ConversationFlag> = emptyList()
) {
    /**
     * Only the first Blocked flag counts, so [Blocking, BlockedBy] gives BLOCKING; no Blocked flag
     * gives UNBLOCKED.
     */
    val blocked: BlockedState = when (flags.firstOrNull { it is ConversationFlag.Blocked }) {
        ConversationFlag.Blocked.Blocking -> BlockedState.BLOCKING
        ConversationFlag.Blocked.BlockedBy -> BlockedState.BLOCKED_BY
        ConversationFlag.Blocked.Mutual -> BlockedState.MUTUAL
        else -> BlockedState.UNBLOCKED
    }
    val inactive = flags.any { it is ConversationFlag.Inactive }
    /**
     * For example, [Inactive] gives UNBLOCKED but valid is false.
     */
    val valid = blocked == BlockedState.UNBLOCKED && !inactive
}
