/*
 * Wraps a locality id string in a parcelable inline class, which keeps it distinct from plain
 * strings.
 */
package ch.tutti.common_domain.entities

import android.os.Parcelable

import kotlin.jvm.JvmInline

import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class LocalityId(val value: String) : Parcelable
