/*
 * Wraps a platform identifier string in a serializable inline value class.
 */
package ch.tutti.data.model.ad

import java.io.Serializable

@JvmInline
value class PlatformId(val value: String) : Serializable
