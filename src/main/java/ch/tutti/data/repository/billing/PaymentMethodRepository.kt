/*
 * Contract for checking whether a given payment method is currently available for use.
 */
package ch.tutti.data.repository.billing

import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.data.repository.billing.events.PaymentMethodAvailabilityEvent
import io.reactivex.Single

interface PaymentMethodRepository {
    fun isAvailable(method: PaymentMethod): Single<PaymentMethodAvailabilityEvent>
}
