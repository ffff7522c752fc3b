/*
 * Contract turning an optional Timestamp into display text, null included.
 */
package ch.tutti.data.domain.ui

import ch.tutti.common_domain.entities.listing.legacy.Timestamp

interface FormatTimestamp {

    operator fun invoke(input: Timestamp?): String

}
