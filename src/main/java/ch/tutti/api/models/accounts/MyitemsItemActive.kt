/*
 * Pairs one active listing with favourite and visit counts, both defaulting to zero.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.shared.Item
import java.io.Serializable

data class MyitemsItemActive(
        val favourites: Int = 0,
        val item: Item? = null,
        val visits: Int = 0
): Serializable
