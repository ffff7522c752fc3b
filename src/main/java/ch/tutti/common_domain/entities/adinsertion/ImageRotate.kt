/*
 * Serializable data class wrapping one file string; equality compares that string.
 */
package ch.tutti.common_domain.entities.adinsertion

import java.io.Serializable

data class ImageRotate(val file: String) : Serializable
