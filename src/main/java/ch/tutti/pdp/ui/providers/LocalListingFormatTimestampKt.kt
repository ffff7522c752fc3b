/*
 * Composition local supplying a ListingTimestampFormatter to composables; reading it without a
 * provided value throws IllegalStateException.
 */
package ch.tutti.pdp.ui.providers

import androidx.compose.runtime.compositionLocalOf

import ch.tutti.common_domain.usecases.timestamp.ListingTimestampFormatter

val LocalListingTimestampFormatter =
    compositionLocalOf<ListingTimestampFormatter> { error("No ListingTimestampFormatter provided") }
