/*
 * Wraps an image name string in a serializable inline value class.
 */
package ch.tutti.data.model.ad

import java.io.Serializable

@JvmInline
value class ExternalUrl(val value: String) : Serializable
