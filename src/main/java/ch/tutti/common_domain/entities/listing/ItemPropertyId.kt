/*
 * Wraps an item property id string in a serializable inline type, distinct from item and category
 * ids.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import kotlin.jvm.JvmInline

@JvmInline
value class ItemPropertyId(val value: String) : Serializable
