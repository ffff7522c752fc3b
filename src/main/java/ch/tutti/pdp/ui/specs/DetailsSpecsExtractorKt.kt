/*
 * Maps an Item's parameters to typed spec objects. Id-suffix regexes drive both the has-checks
 * that choose the kind and the extract functions that lift matched params into typed fields. The
 * "external_url" param becomes the link, and all remaining params except price become label/value
 * Specifications.
 */
package ch.tutti.pdp.ui.specs

import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.Price

/**
 * At least one character must come before the suffix, so a bare "_vehicleMileage" id does not
 * match.
 */
private val VEHICLE_MILEAGE_ID_REGEX = "^.+_vehicleMileage$".toRegex()
private val VEHICLE_REG_YEAR_ID_REGEX = "^.+_vehicleRegYear$".toRegex()
private val REAL_ESTATE_SIZE_ID_REGEX = "^.+_realEstateSize$".toRegex()
private val REAL_ESTATE_ROOMS_ID_REGEX = "^.+_realEstateRooms$".toRegex()

/**
 * Either param alone is enough, so an item with a mileage but no registration year still counts as
 * a vehicle.
 */
internal fun List<AdParameter>.hasVehicleMandatoryParams(): Boolean =
    any { it.id.matches(VEHICLE_MILEAGE_ID_REGEX) }
            || any { it.id.matches(VEHICLE_REG_YEAR_ID_REGEX) }

internal fun List<AdParameter>.hasRealEstateMandatoryParams(): Boolean =
    any { it.id.matches(REAL_ESTATE_SIZE_ID_REGEX) }
            || any { it.id.matches(REAL_ESTATE_ROOMS_ID_REGEX) }

/**
 * Only the first param matching each regex becomes a typed field; a later match with a different
 * id stays in otherSpecs, since exclusion is by exact id.
 */
internal fun Item.extractVehicleSpecs(): VehicleDetailsSpecs {
    val mileageParam = parameters.firstOrNull { it.id.matches(VEHICLE_MILEAGE_ID_REGEX) }
    val regYearParam = parameters.firstOrNull { it.id.matches(VEHICLE_REG_YEAR_ID_REGEX) }

    // A blank or missing value yields null rather than an empty Mileage.
    val mileage = mileageParam
        ?.value
        ?.takeIf(String::isNotBlank)
        ?.let(::Mileage)

    val regYear = regYearParam
        ?.value
        ?.takeIf(String::isNotBlank)
        ?.let(::RegisteredYear)

    // Unlike mileage, the link value is wrapped even when it is blank.
    val externalLink = parameters
        .firstOrNull { it.id == "external_url" }
        ?.let { ExternalLink(it.value) }

    val otherSpecs = parameters
        .filterNot {
            // listOfNotNull drops the ids of absent typed params, so only the params actually
            // present are removed.
            it.id in listOfNotNull(
                "price",
                "external_url",
                mileageParam?.id,
                regYearParam?.id,
            )
        }
        .map { Specification(it.label, it.value) }

    // A missing price becomes Price.NotSpecified, which keeps price non-null as DetailsSpecs
    // requires.
    return VehicleDetailsSpecs(
        price = price ?: Price.NotSpecified,
        location = location,
        externalLink = externalLink,
        otherSpecs = otherSpecs,
        mileage = mileage,
        registeredYear = regYear,
    )
}

/**
 * Works like extractVehicleSpecs with the size and rooms params; blank values again give null
 * fields.
 */
internal fun Item.extractRealEstateSpecs(): RealEstateDetailsSpecs {
    val sizeParam = parameters.firstOrNull { it.id.matches(REAL_ESTATE_SIZE_ID_REGEX) }
    val roomsParam = parameters.firstOrNull { it.id.matches(REAL_ESTATE_ROOMS_ID_REGEX) }

    val size = sizeParam
        ?.value
        ?.takeIf(String::isNotBlank)
        ?.let(::Size)

    val rooms = roomsParam
        ?.value
        ?.takeIf(String::isNotBlank)
        ?.let(::Rooms)

    val externalLink = parameters
        .firstOrNull { it.id == "external_url" }
        ?.let { ExternalLink(it.value) }

    val otherSpecs = parameters
        .filterNot {
            it.id in listOfNotNull(
                "price",
                "external_url",
                sizeParam?.id,
                roomsParam?.id,
            )
        }
        .map { Specification(it.label, it.value) }

    return RealEstateDetailsSpecs(
        price = price ?: Price.NotSpecified,
        location = location,
        externalLink = externalLink,
        otherSpecs = otherSpecs,
        size = size,
        rooms = rooms,
    )
}

/**
 * Only price and external_url are removed, so every other param becomes a Specification in its
 * original order.
 */
internal fun Item.extractGenericSpecs(): GenericDetailsSpecs {
    val externalLink = parameters
        .firstOrNull { it.id == "external_url" }
        ?.let { ExternalLink(it.value) }
    val otherSpecs = parameters
        .filterNot { it.id == "price" || it.id == "external_url" }
        .map { Specification(it.label, it.value) }
    return GenericDetailsSpecs(
        price = price ?: Price.NotSpecified,
        location = location,
        externalLink = externalLink,
        otherSpecs = otherSpecs,
    )
}
