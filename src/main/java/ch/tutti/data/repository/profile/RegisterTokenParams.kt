/*
 * Holds the token and topic list sent when registering the device.
 */
package ch.tutti.data.repository.profile

data class RegisterTokenParams(
    val token: String,
    val supportedTopics: List<String>
)
