/*
 * Parent category id and name; @Parcelize generates the Parcelable code, and the class is also
 * Serializable.
 */
package ch.tutti.common_domain.entities.listing

import android.os.Parcelable
import java.io.Serializable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ParentCategoryInfo(
    val parentId: CategoryId,
    val name: String,
) : Parcelable, Serializable
