/*
 * Use case that returns the profile repository's myPaywallFlow property as is, with no filtering
 * or mapping.
 */
package ch.tutti.profile.domain

import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.repositories.ProfileRepository
import kotlinx.coroutines.flow.Flow

class GetMyPaywall(
    private val profileRepository: ProfileRepository
) {

     operator fun invoke(): Flow<List<PaywallCategory>> {
        return profileRepository.myPaywallFlow
    }
}
