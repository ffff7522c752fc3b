/*
 * Gives an Int height its own type; as an inline value class it is usually stored as the bare Int
 * at runtime.
 */
package ch.tutti.common_domain.entities

@JvmInline
value class ImageHeight(val value: Int)
