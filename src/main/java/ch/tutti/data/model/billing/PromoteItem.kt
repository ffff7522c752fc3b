/*
 * Promotion product whose id is computed from its price.
 */
package ch.tutti.data.model.billing

data class PromoteItem(
    override val price: Int,
    val name: String = ""
) : Product() {

    /**
     * Any other price throws IllegalArgumentException at construction, so price / 100 always falls
     * in 1..99.
     */
    init {
        require(price in 100..9900)
        require(price % 100 == 0)
    }

    /**
     * Price 500 gives 500 / 100 = 5, zero-padded to three digits as "chf_005".
     */
    override val id: String
        get() = "chf_%03d".format(price / 100)
}
