/*
 * Eight action kinds that a Product carries as promoteAction.
 */
package ch.tutti.common_domain.entities.promote

enum class PromoteActionType {
    BUMPS,
    BUMP,
    WBUMP,
    DBUMP,
    COMBO,
    GALLERY,
    HIGHLIGHT,
    UNKNOWN
}
