/*
 * Enumerates seven bump kinds as plain constants, including NONE.
 */
package ch.tutti.common_domain.entities.promote

enum class BumpType {
    BUMP,
    WBUMP,
    DBUMP,
    HIGHLIGHT,
    GALLERY,
    COMBO,
    NONE
}
