/*
 * Address wrapper that overrides nothing, so each property returns the wrapped address's value.
 */
package ch.tutti.data.model.profile

data class HiddenAddress(
    private val address: Address,
) : Address by address
