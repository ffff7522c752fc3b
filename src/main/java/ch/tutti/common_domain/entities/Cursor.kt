/*
 * Wraps a String value as a distinct type, usually unboxed on the JVM.
 */
package ch.tutti.common_domain.entities

import kotlin.jvm.JvmInline

@JvmInline
value class Cursor(val value: String)
