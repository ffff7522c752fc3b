/*
 * Wraps the textual version name as a distinct String type.
 */
package ch.tutti.profile.domain.entity

@JvmInline
value class VersionName(val value: String)
