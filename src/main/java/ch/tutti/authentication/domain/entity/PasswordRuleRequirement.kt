/*
 * Holds one password rule's message and whether the checked password meets it.
 */
package ch.tutti.authentication.domain.entity

data class PasswordRuleRequirement(
    val message: String,
    val fulfilled: Boolean
)
