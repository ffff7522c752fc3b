/*
 * Enumerates the three paywall kinds that a PaywallCategory can be tagged with.
 */
package ch.tutti.common_domain.entities.profile

enum class PaywallType {
    GENERAL, AUTO, REAL_ESTATE
}
