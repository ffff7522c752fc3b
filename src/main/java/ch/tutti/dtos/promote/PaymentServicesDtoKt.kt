/*
 * Maps each provider's DTO to its domain availability and keeps absent providers null.
 */
@file:JvmName("PaymentServicesDtoKt")

package ch.tutti.dtos.promote

import ch.tutti.common_domain.entities.promote.PaymentServices

fun PaymentServicesDto.toDomain(): PaymentServices =
    PaymentServices(
        creditcard?.toDomain(),
        google?.toDomain(),
        postfinance?.toDomain(),
        sms?.toDomain()
    )
