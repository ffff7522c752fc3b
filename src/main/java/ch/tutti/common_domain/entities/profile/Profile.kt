/*
 * Models a user profile as one of three variants that carry the same fields, and derives from each
 * a flat map of string form values. Each variant fills inputFieldValues once, at construction, by
 * calling baseInputFieldValues. That function reads the variant type together with the address,
 * phone, name, url and logo of the instance.
 */
package ch.tutti.common_domain.entities.profile

sealed class Profile {

    abstract val url: String
    abstract val logoImageName: String
    abstract val name: String
    abstract val email: String
    abstract val itemsCount: Int
    abstract val address: Address
    abstract val phone: Phone
    /**
     * Each variant computes this from its other properties; it is not passed in.
     */
    abstract val inputFieldValues: Map<String, String>
    abstract val publicAccountId: String
    abstract val immoUser: ImmoUser
    abstract val hasAcceptedTermsAndConditions: Boolean

    data class UnknownProfile(
        override val url: String,
        override val logoImageName: String,
        override val name: String,
        override val email: String,
        override val itemsCount: Int,
        override val address: Address,
        override val phone: Phone,
        override val publicAccountId: String,
        override val immoUser: ImmoUser,
        override val hasAcceptedTermsAndConditions: Boolean
    ) : Profile() {
        /**
         * Because it is declared in the class body, equals, hashCode, toString and copy's
         * parameters leave it out. It is set after the constructor properties, and each copy
         * computes it again.
         */
        override val inputFieldValues = baseInputFieldValues()
    }

    data class PrivateProfile(
        override val url: String,
        override val logoImageName: String,
        override val name: String,
        override val email: String,
        override val itemsCount: Int,
        override val address: Address,
        override val phone: Phone,
        override val publicAccountId: String,
        override val immoUser: ImmoUser,
        override val hasAcceptedTermsAndConditions: Boolean
    ) : Profile() {
        override val inputFieldValues = baseInputFieldValues()
    }

    data class CompanyProfile(
        override val url: String,
        override val logoImageName: String,
        override val name: String,
        override val email: String,
        override val itemsCount: Int,
        override val address: Address,
        override val phone: Phone,
        override val publicAccountId: String,
        override val immoUser: ImmoUser,
        override val hasAcceptedTermsAndConditions: Boolean
    ) : Profile() {
        override val inputFieldValues = baseInputFieldValues()
    }

}

/**
 * Keys are fixed, and every value is a non-null string.
 */
internal fun Profile.baseInputFieldValues(): Map<String, String> {
    val isCompanyProfile = this is Profile.CompanyProfile
    val isPrivateProfile = this is Profile.PrivateProfile

    return mapOf(
        "company_ad" to when {
            isCompanyProfile -> "true"
            isPrivateProfile -> "false"
            else -> ""
        },
        "zipcode" to (address.zipCode?.takeIf { it != 0 }?.toString() ?: ""),
        "address" to address.addressLine,
        "name" to name,
        "address_hidden" to (address is HiddenAddress).toString(),
        "phone_hidden" to (phone is HiddenPhone).toString(),
        "phone" to phone.phoneNumber,
        "region" to (address.region?.takeIf { it != 0 }?.toString() ?: ""),
        "url" to url,
        "logo" to logoImageName
    )
}
