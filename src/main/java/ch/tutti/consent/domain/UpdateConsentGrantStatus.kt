/*
 * Use case that forwards a consent category and its new grant status unchanged to the injected
 * repository's updateStatus, suspending until that call returns.
 */
package ch.tutti.consent.domain

import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentRepository

public class UpdateConsentGrantStatus(
    private val consentRepository: ConsentRepository,
) {

    public suspend operator fun invoke(
        category: ConsentCategory,
        status: ConsentCategoryGrantStatus
    ) = consentRepository.updateStatus(
        category = category,
        status = status,
    )
}
