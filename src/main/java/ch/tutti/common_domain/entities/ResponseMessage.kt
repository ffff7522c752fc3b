/*
 * Wraps one message string in a value class, so it is typed apart from plain strings.
 */
package ch.tutti.common_domain.entities

@JvmInline
value class ResponseMessage(
    val value: String = "",
)
