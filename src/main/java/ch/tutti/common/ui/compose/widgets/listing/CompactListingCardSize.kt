package ch.tutti.common.ui.compose.widgets.listing

/**
 * Vertical height variants for a compact listing card; internal to this module.
 */
enum class CompactListingCardSize {
    /**
     * Short vertical height
     */
    REGULAR,

    /**
     * Tall vertical height
     */
    TALL,
}
