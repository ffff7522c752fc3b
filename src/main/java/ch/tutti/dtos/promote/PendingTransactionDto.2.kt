package ch.tutti.dtos.promote

import ch.tutti.common_domain.entities.promote.PendingTransaction

/**
 * Copies both fields one to one; no value is changed on the way to the domain type.
 */
fun PendingTransactionDto.toDomain() =
    PendingTransaction(
        newAmount = newAmount,
        refno = refno,
    )
