/*
 * Holds one profile as an immutable data class that implements Profile.
 */
package ch.tutti.data.model.profile

/**
 * Declares address and phone as non-null, which narrows the nullable types that Profile declares
 * for them.
 */
data class PrivateProfile(
    override val name: String,
    override val email: String,
    override val itemsCount: Int,
    override val address: Address,
    override val phone: Phone,
    override val publicAccountId: String,
    override val immoUser: ImmoUser,
    override val hasAcceptedTermsAndConditions: Boolean
) : Profile
