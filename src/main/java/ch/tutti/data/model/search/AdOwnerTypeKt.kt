/*
 * Maps exactly "true" to COMPANY and "false" to PRIVATE; anything else, including null or "TRUE",
 * gives UNSPECIFIED.
 */
@file:JvmName("AdOwnerTypeKt")

package ch.tutti.data.model.search

fun createAdOwnerType(isCompanyAd: String?): AdOwnerType {
    return when (isCompanyAd) {
        "true" -> AdOwnerType.COMPANY
        "false" -> AdOwnerType.PRIVATE
        else -> AdOwnerType.UNSPECIFIED
    }
}
