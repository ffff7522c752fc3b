/*
 * Placement values; QuickReplyItem parcels their ordinal, so reordering changes decoding.
 */
package ch.tutti.common_domain.entities.ad_reply

enum class Position {
    TOP,
    MIDDLE,
    BOTTOM
}
