/*
 * Wraps the numeric version code as a distinct Long type.
 */
package ch.tutti.profile.domain.entity

@JvmInline
value class VersionCode(val value: Long)
