/*
 * Serializable data for one quick-reply choice: label, short label, message body and tracking id.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class QuickReplyOption(val label: String, val messageBody: String, val shortLabel: String, val trackingId: TrackingId) : Serializable
