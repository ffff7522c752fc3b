@file:JvmName("AdTypeKt")

package ch.tutti.data.model.search

// Maps the single-letter ad type code to an AdType; unknown codes give null.
fun createAdType(adType: String?): AdType? {
    // Codes are single lowercase letters; any other value, including null or uppercase, returns
    // null.
    return when (adType) {
        "h" -> AdType.LET
        "k" -> AdType.REQUEST
        "s" -> AdType.OFFER
        "u" -> AdType.RENT
        else -> null
    }
}
