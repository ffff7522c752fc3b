/*
 * Wraps a category id string in an inline value class that Parcelize makes Parcelable, so it can
 * travel in Android bundles.
 */
package ch.tutti.common_domain.entities.listing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmInline

@JvmInline
@Parcelize
value class CategoryId(val value: String) : Parcelable
