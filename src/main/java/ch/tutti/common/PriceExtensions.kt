/*
 * Gives display text for an optional price, using "-" when none applies.
 */
package ch.tutti.common

import ch.tutti.common_domain.entities.listing.legacy.Price

val Price?.displayValue: String get() = this?.takeIf { it !is Price.NotSpecified }?.value ?: "-"
