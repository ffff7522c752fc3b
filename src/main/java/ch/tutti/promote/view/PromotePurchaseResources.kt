package ch.tutti.promote.view

import ch.tutti.R
import ch.tutti.data.repository.billing.resources.PaymentTextResources

/**
 * Texts of the store payment step of a promotion.
 */
internal class PromotePurchaseResources : PaymentTextResources {
    override val indicatorMessage: Int = R.string.promote_payment_in_progress
    override val errorDialogTitle: Int = R.string.promote_payment_error_title
    override val errorDialogMessage: Int = R.string.promote_payment_error_message
    override val cancelButton: Int = R.string.action_cancel
    override val retryButton: Int = R.string.retry
}
