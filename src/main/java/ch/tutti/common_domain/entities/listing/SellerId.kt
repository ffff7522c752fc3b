/*
 * Inline value class that gives a seller id its own serializable type over a plain String.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

@JvmInline
value class SellerId(val value: String) : Serializable
