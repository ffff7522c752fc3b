package ch.tutti.common_domain.entities.profile

/**
 * Builds the form field map from a profile; every value is a string, so booleans become "true" or
 * "false" and absent numbers become "".
 */
internal fun Profile.baseInputFieldValues(): Map<String, String> {
    val isCompanyProfile = this is Profile.CompanyProfile
    val isPrivateProfile = this is Profile.PrivateProfile

    // company_ad is "" when the profile is neither a company nor a private profile.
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
