package ch.tutti.api.models.shared

import java.io.Serializable

/**
 * The plain confirmation text the legacy API answers with (parsed with Gson).
 */
data class Message(
    var message: String? = null,
) : Serializable
