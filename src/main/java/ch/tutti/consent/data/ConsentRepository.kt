/*
 * Exposes category grant statuses as a flow of pairs and updates one category's status through a
 * suspending call.
 */
package ch.tutti.consent.data

import kotlinx.coroutines.flow.Flow

interface ConsentRepository {

    val grantStatus: Flow<Pair<ConsentCategory, ConsentCategoryGrantStatus>>

    suspend fun updateStatus(
        category: ConsentCategory,
        status: ConsentCategoryGrantStatus
    )
}
