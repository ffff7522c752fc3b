/*
 * Maps rent code "r" to RENT and "b" to PURCHASE; other codes and null give UNSPECIFIED.
 */
@file:JvmName("RentTypeKt")

package ch.tutti.data.model.search

fun createRentType(rentType: String?): RentType {
    return when (rentType) {
        "r" -> RentType.RENT
        "b" -> RentType.PURCHASE
        else -> RentType.UNSPECIFIED
    }
}
