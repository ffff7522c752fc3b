/*
 * Returns form input keys, in the order name then phone, for which the current user profile holds
 * a non-blank value.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.usecases.profile.GetCurrentUserProfile

class GetAiForceDisabledFormInputKeys(
    private val getCurrentUserProfile: GetCurrentUserProfile,
) {

    operator fun invoke(): List<String> {
        val userProfile = getCurrentUserProfile.profile()

        // A null profile or blank values give an empty list, and a profile with only a phone
        // number yields ["phone"].
        return mutableListOf<String>().apply {
            if (userProfile?.name.orEmpty().isNotBlank()) add("name")
            if (userProfile?.phone?.phoneNumber.orEmpty().isNotBlank()) add("phone")
        }
    }
}
