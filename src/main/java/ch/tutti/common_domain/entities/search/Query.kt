/*
 * Wraps the search text in its own inline type that can be passed as a Parcelable.
 */
package ch.tutti.common_domain.entities.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@JvmInline
@Parcelize
value class Query(
    val value: String
) : Parcelable
