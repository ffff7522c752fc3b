/*
 * Maps the promotion DTOs to domain objects. asOptionsList turns the six nullable fields into a
 * list with one PromotionOption per present field.
 */
@file:JvmName("PromotionOptionsDtoKt")

package ch.tutti.ad_insertion.data.dtos

import ch.tutti.common_domain.entities.promote.BumpType
import ch.tutti.common_domain.entities.promote.PaymentOption
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.dtos.promote.toDomain

fun PaymentOptionDto.toDomain(): PaymentOption =
    PaymentOption(
        amount,
        pay.toDomain()
    )

/**
 * Entries keep a fixed order: BUMP, WBUMP, DBUMP, HIGHLIGHT, GALLERY, COMBO. Null fields are left
 * out. For example, with only wbump and combo set the result is [WBUMP, COMBO], and with all
 * fields null it is an empty list.
 */
fun PromotionOptionsDto.asOptionsList(): List<PromotionOption> {
    return buildList {
        bump?.let { add(PromotionOption(BumpType.BUMP, it.toDomain())) }
        wbump?.let { add(PromotionOption(BumpType.WBUMP, it.toDomain())) }
        dbump?.let { add(PromotionOption(BumpType.DBUMP, it.toDomain())) }
        highlight?.let { add(PromotionOption(BumpType.HIGHLIGHT, it.toDomain())) }
        gallery?.let { add(PromotionOption(BumpType.GALLERY, it.toDomain())) }
        combo?.let { add(PromotionOption(BumpType.COMBO, it.toDomain())) }
    }
}
