/*
 * Wraps a raw Long value in a serializable inline value class.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class Timestamp(val value: Long) : Serializable
