/*
 * Promotion product whose ids come from price / 100 padded to three digits, so a price of 500
 * gives the ids "chf_005" and "chf005".
 */
package ch.tutti.common_domain.entities.billing

data class PromoteItem(
    override val price: Int,
    val name: String = "",
) : Product() {

    /**
     * Throws IllegalArgumentException for any price outside 100..9900 or not a multiple of 100.
     */
    init {
        require(price in 100..9900)
        require(price % 100 == 0)
    }

    override val id: String
        get() = String.format("chf_%03d", price / 100)

    override val alternativeId: String
        get() = String.format("chf%03d", price / 100)
}
