package ch.tutti.common

import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.entities.profile.PaywallType
import ch.tutti.data.model.profile.AutoPaywallDto
import ch.tutti.data.model.profile.AutoPaywallEntity
import ch.tutti.data.model.profile.GeneralPaywallDto
import ch.tutti.data.model.profile.GeneralPaywallEntity
import ch.tutti.data.model.profile.MyPaywallDto
import ch.tutti.data.model.profile.PaywallCategoriesDto
import ch.tutti.data.model.profile.PaywallEntity
import ch.tutti.data.model.profile.RealEstatePaywallDto
import ch.tutti.data.model.profile.RealEstatePaywallEntity

/**
 * Flattens the nested general, real-estate and auto quotas into three entries in fixed order.
 */
fun MyPaywallDto.toDomain(): List<PaywallCategory> {
  return listOf(
    PaywallCategory(
      max = categories.general.max,
      current = categories.general.current,
      isUnlimited = categories.general.isUnlimited,
      type = PaywallType.GENERAL
    ),
    PaywallCategory(
      max = categories.realEstate.max,
      current = categories.realEstate.current,
      isUnlimited = categories.realEstate.isUnlimited,
      type = PaywallType.REAL_ESTATE
    ),
    PaywallCategory(
      max = categories.auto.max,
      current = categories.auto.current,
      isUnlimited = categories.auto.isUnlimited,
      type = PaywallType.AUTO
    )
  )
}

/**
 * Takes the first entry of each type, so duplicates after it and their order in the list make no
 * difference.
 */
fun List<PaywallCategory>.toDto(): MyPaywallDto? {
  val general = firstOrNull { it.type == PaywallType.GENERAL }
  val realEstate = firstOrNull { it.type == PaywallType.REAL_ESTATE }
  val auto = firstOrNull { it.type == PaywallType.AUTO }

  // If any of the three types is missing, the whole conversion gives null; a partial DTO is never
  // built, e.g. a list with only GENERAL and AUTO gives null.
  return if (general != null && realEstate != null && auto != null) {
    MyPaywallDto(
      categories = PaywallCategoriesDto(
        general = GeneralPaywallDto(
          max = general.max,
          current = general.current,
          isUnlimited = general.isUnlimited
        ),
        realEstate = RealEstatePaywallDto(
          max = realEstate.max,
          current = realEstate.current,
          isUnlimited = realEstate.isUnlimited
        ),
        auto = AutoPaywallDto(
          max = auto.max,
          current = auto.current,
          isUnlimited = auto.isUnlimited
        )
      )
    )
  } else {
    null
  }
}

/**
 * Same three entries and order as the DTO mapping, read from the entity's fields.
 */
fun PaywallEntity.toDomain(): List<PaywallCategory> {
  return listOf(
    PaywallCategory(
      max = general.max,
      current = general.current,
      isUnlimited = general.isUnlimited,
      type = PaywallType.GENERAL
    ),
    PaywallCategory(
      max = realEstate.max,
      current = realEstate.current,
      isUnlimited = realEstate.isUnlimited,
      type = PaywallType.REAL_ESTATE
    ),
    PaywallCategory(
      max = auto.max,
      current = auto.current,
      isUnlimited = auto.isUnlimited,
      type = PaywallType.AUTO
    )
  )
}

/**
 * Mirrors toDto: the first entry per type wins, and any missing type makes the result null.
 */
fun List<PaywallCategory>.toEntity(): PaywallEntity? {
  val general = firstOrNull { it.type == PaywallType.GENERAL }
  val realEstate = firstOrNull { it.type == PaywallType.REAL_ESTATE }
  val auto = firstOrNull { it.type == PaywallType.AUTO }

  // All three types must be present, or no entity is built.
  return if (general != null && realEstate != null && auto != null) {
    PaywallEntity(
      general = GeneralPaywallEntity(
        max = general.max,
        current = general.current,
        isUnlimited = general.isUnlimited
      ),
      realEstate = RealEstatePaywallEntity(
        max = realEstate.max,
        current = realEstate.current,
        isUnlimited = realEstate.isUnlimited
      ),
      auto = AutoPaywallEntity(
        max = auto.max,
        current = auto.current,
        isUnlimited = auto.isUnlimited
      )
    )
  } else {
    null
  }
}
