/*
 * Wraps an Address and forwards each property read to it; data-class equality compares the wrapped
 * address.
 */
package ch.tutti.common_domain.entities.profile

data class HiddenAddress(
    private val address: Address
) : Address {
    override val addressLine: String
        get() = address.addressLine
    override val region: Int?
        get() = address.region
    override val zipCode: Int?
        get() = address.zipCode

}
