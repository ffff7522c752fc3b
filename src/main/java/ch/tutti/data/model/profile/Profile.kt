/*
 * Declares the read-only fields that every profile type exposes.
 */
package ch.tutti.data.model.profile

interface Profile {
    val name: String
    val email: String
    val itemsCount: Int
    /**
     * May be null here, but an implementation may narrow it to non-null.
     */
    val address: Address?
    val phone: Phone?
    val publicAccountId: String
    val immoUser: ImmoUser
    val hasAcceptedTermsAndConditions: Boolean
}
