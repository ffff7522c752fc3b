/*
 * Wraps an item id string in a serializable inline type so item ids cannot be confused with other
 * ids.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import kotlin.jvm.JvmInline

@JvmInline
value class ItemId(val value: String) : Serializable
