package ch.tutti.data.model

/**
 * The plain confirmation text the legacy API answers with.
 */
data class Message(
    val message: String = "",
)
