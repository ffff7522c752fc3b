/*
 * Wraps an image address string in a serializable inline type, keeping it apart from other URL
 * strings without validating it.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import kotlin.jvm.JvmInline

@JvmInline
value class ImageUrl(val value: String) : Serializable
