/*
 * Inline wrapper keeping debug text type-distinct from other strings.
 */
package ch.tutti.profile.domain.entity

@JvmInline
value class DebugInfo(val value: String)
