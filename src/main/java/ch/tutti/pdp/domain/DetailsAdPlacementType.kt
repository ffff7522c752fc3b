/*
 * Slots for ads on the detail screen, with UNKNOWN for unmatched placements.
 */
package ch.tutti.pdp.domain

enum class DetailsAdPlacementType {
    TEXT_LINK,
    PARTNER_BOX,
    GALLERY_BANNER,
    UNKNOWN,
}
