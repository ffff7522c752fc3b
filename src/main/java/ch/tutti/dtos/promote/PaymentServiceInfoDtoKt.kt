/*
 * Maps the JSON availability to the domain value. AVAILABLE and MAINTENANCE carry over, while
 * UNAVAILABLE and a missing null value both become UNAVAILABLE.
 */
@file:JvmName("PaymentServiceInfoDtoKt")

package ch.tutti.dtos.promote

import ch.tutti.common_domain.entities.promote.PaymentServiceAvailability

fun PaymentServiceInfoDto.toDomain(): PaymentServiceAvailability =
    if (availability == PaymentServiceInfoDto.AvailabilityEnum.AVAILABLE) {
        PaymentServiceAvailability.AVAILABLE
    } else if (availability == PaymentServiceInfoDto.AvailabilityEnum.MAINTENANCE) {
        PaymentServiceAvailability.MAINTENANCE
    } else {
        PaymentServiceAvailability.UNAVAILABLE
    }
