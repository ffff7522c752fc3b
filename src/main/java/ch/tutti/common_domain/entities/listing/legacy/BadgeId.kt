/*
 * Inline value class that types a badge id string, serializable.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class BadgeId(val value: String) : Serializable
