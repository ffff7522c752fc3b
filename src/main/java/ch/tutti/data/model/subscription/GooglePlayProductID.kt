package ch.tutti.data.model.subscription

data class GooglePlayProductID(
    val monthly: String = "",
    val yearly: String = "",
) {
    /**
     * Always two entries, monthly first; an unset plan still appears as an empty string.
     */
    val allPlans: List<String>
        get() = listOf(monthly, yearly)
}
