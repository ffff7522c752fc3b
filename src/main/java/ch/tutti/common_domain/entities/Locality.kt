/*
 * A parcelable locality that pairs a typed id with its name and type strings.
 */
package ch.tutti.common_domain.entities

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Locality(
    val localityId: LocalityId,
    val name: String,
    val type: String
) : Parcelable
