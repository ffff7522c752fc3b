/*
 * Wraps a URL string in a serializable inline type; the string is stored as given and is not
 * parsed or checked.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import kotlin.jvm.JvmInline

@JvmInline
value class ExternalURL(val value: String) : Serializable
