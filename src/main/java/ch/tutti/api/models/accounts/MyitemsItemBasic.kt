/*
 * Wraps one listing alone; item stays null when absent.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.shared.Item
import java.io.Serializable

data class MyitemsItemBasic(
        val item: Item? = null
): Serializable
