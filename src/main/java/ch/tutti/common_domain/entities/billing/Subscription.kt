/*
 * Product whose alternative id is just its own id.
 */
package ch.tutti.common_domain.entities.billing

data class Subscription(
    override val price: Int,
    override val id: String,
) : Product() {

    override val alternativeId: String
        get() = id
}
