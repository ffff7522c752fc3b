/*
 * Reports whether a payment method can be used. Google Play payment is checked by connecting the
 * billing client and reading its readiness, while any other method is reported available at once.
 */
package ch.tutti.data.repository.billing

import ch.tutti.billing.client.RxBilling
import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.data.repository.billing.events.PaymentMethodAvailabilityEvent
import io.reactivex.Single

class PaymentMethodDataSource(private val billingManager: RxBilling) : PaymentMethodRepository {

    override fun isAvailable(method: PaymentMethod): Single<PaymentMethodAvailabilityEvent> {
        return when (method) {
            is GooglePlayPayment -> queryInAppPayAvailability()
            else -> Single.just(PaymentMethodAvailabilityEvent.create(method, true))
        }
    }

    private fun queryInAppPayAvailability(): Single<PaymentMethodAvailabilityEvent> {
        return billingManager
            .connect()
            .map { PaymentMethodAvailabilityEvent.create(GooglePlayPayment, it.isReady) }
            .first(PaymentMethodAvailabilityEvent.create(GooglePlayPayment, false))
    }
}
