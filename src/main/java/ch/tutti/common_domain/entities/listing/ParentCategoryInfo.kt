package ch.tutti.common_domain.entities.listing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ParentCategoryInfo(
    val parentId: CategoryId,
    val name: String,
) : Parcelable
