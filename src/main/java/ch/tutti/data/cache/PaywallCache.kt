/*
 * Contract for a stored list of paywall categories, observed as a Flow and replaced or cleared
 * with a Result.
 */
package ch.tutti.data.cache

import ch.tutti.common_domain.entities.profile.PaywallCategory
import kotlinx.coroutines.flow.Flow

interface PaywallCache {

    val paywallFlow: Flow<List<PaywallCategory>>

    suspend fun set(paywallData: List<PaywallCategory>): kotlin.Result<Unit>
    suspend fun clear(): kotlin.Result<Unit>
}
