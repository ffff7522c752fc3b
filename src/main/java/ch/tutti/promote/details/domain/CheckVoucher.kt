/*
 * Checks a voucher code for an item through the repository, sending the promote action as a
 * lowercase string and subscribing on the I/O scheduler.
 */
package ch.tutti.promote.details.domain

import ch.tutti.common_domain.entities.promote.PromoteActionType
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.model.promote.CheckVoucherResponse
import ch.tutti.data.repository.catalog.promote.PromoteRepository
import io.reactivex.Single

class CheckVoucher(
    private val promoteRepository: PromoteRepository,
    private val schedulers: AppSchedulers
) {

    operator fun invoke(
        itemId: String,
        voucherCode: String,
        promoteAction: PromoteActionType?
    ): Single<CheckVoucherResponse> {
        // A null action yields an empty string. Otherwise the enum constant's name is lowercased
        // using the default locale.
        val promoteAction = promoteAction?.name?.toLowerCase().orEmpty()

        return promoteRepository.checkVoucher(
            itemId,
            voucherCode,
            promoteAction
        )
            .subscribeOn(schedulers.io)
    }
}
