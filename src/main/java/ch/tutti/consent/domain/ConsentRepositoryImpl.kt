/*
 * Publishes each consent category and grant status pair to collectors through a shared flow with
 * no replay, so pairs emitted while nobody collects are not kept.
 */
package ch.tutti.consent.domain

import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentRepository

import kotlinx.coroutines.flow.MutableSharedFlow

public class ConsentRepositoryImpl : ConsentRepository {
    private val _grantStatus = MutableSharedFlow<Pair<ConsentCategory, ConsentCategoryGrantStatus>>()
    override val grantStatus: MutableSharedFlow<Pair<ConsentCategory, ConsentCategoryGrantStatus>> = _grantStatus

    override suspend fun updateStatus(
        category: ConsentCategory,
        status: ConsentCategoryGrantStatus
    ) {
        // emit suspends until every current collector has received the pair.
        _grantStatus.emit(category to status)
    }
}
