/*
 * Slot kinds for detail-page ads; FetchDetailsAdPlacements filters out UNKNOWN entries before
 * emitting.
 */
package ch.tutti.catalog.details.events

enum class DetailsAdPlacementType {
    TEXT_LINK,
    PARTNER_BOX,
    UNKNOWN,
}
