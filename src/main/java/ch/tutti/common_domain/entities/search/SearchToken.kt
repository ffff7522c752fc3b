/*
 * Wraps a search token string in its own inline type, made Parcelable through Parcelize.
 */
package ch.tutti.common_domain.entities.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@JvmInline
@Parcelize
value class SearchToken(
    val value: String
) : Parcelable
