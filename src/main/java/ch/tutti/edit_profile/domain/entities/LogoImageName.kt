/*
 * Types the name returned after a logo upload, separate from plain strings.
 */
package ch.tutti.edit_profile.domain.entities

@JvmInline
value class LogoImageName(val value: String)
