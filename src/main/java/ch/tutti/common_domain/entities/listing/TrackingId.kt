/*
 * Inline value class that types a tracking id string, serializable like QuickReplyOption, which
 * holds it.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

@JvmInline
value class TrackingId(val value: String) : Serializable
