/*
 * Works out which payment methods can be offered for a promotion. Candidate methods come from the
 * service availability flags, and each one is checked against the payment method repository. Only
 * methods that report available end up in AvailablePaymentOptions. A failed check counts as
 * unavailable instead of failing the whole Single.
 */
package ch.tutti.promote.domain

import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.promote.PaymentServiceAvailability
import ch.tutti.common_domain.entities.promote.PaymentServices
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.data.repository.billing.PaymentMethodRepository
import ch.tutti.data.repository.billing.events.PaymentMethodAvailableEvent
import ch.tutti.data.repository.billing.events.PaymentMethodUnavailableEvent
import ch.tutti.promote.viewmodel.events.AvailablePaymentOptions

import io.reactivex.Observable
import io.reactivex.Single

class InitPaymentTypes(
    private val paymentMethodRepository: PaymentMethodRepository
) {
    operator fun invoke(services: PaymentServices?): Single<AvailablePaymentOptions> {
        // The candidate set is split into one availability check per method, collected with
        // toList, then filtered to PaymentMethodAvailableEvent. For example, candidates
        // {GooglePlayPayment} with an erroring check give AvailablePaymentOptions of an empty set.
        return Single.create<Set<PaymentMethod>> { emitter ->
            val methods = mutableSetOf<PaymentMethod>()

            // A null services object, or any Google status other than AVAILABLE, leaves the set
            // empty and yields empty options rather than an error.
            if (services != null && services.google == PaymentServiceAvailability.AVAILABLE) {
                methods += GooglePlayPayment
            }

            emitter.safeOnSuccess(methods)
        }
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMapSingle { payType ->
                paymentMethodRepository.isAvailable(payType)
                    .onErrorReturn { PaymentMethodUnavailableEvent(payType) }
            }.toList()
            .map { it.filterIsInstance<PaymentMethodAvailableEvent>().map(PaymentMethodAvailableEvent::method) }
            .map { it.toSet() }
            .map { AvailablePaymentOptions(it) }
    }
}
