/*
 * Wraps an external platform's link string in a serializable inline type so it cannot be mixed up
 * with other strings; no format check is made.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import kotlin.jvm.JvmInline

@JvmInline
value class ExternalPlatformUrl(val value: String) : Serializable
