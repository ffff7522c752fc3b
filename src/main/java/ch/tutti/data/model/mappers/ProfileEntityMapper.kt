/*
 * Converts between the domain Profile hierarchy and the ProfileEntity storage form, encoding each
 * variant as a fixed type string. mapProfileToProfileEntity writes the profile, address, phone and
 * immo user kinds as strings next to their plain fields. mapProfileEntityToProfile reads those
 * strings back to choose the constructor and the wrappers. Both methods must agree on the literals
 * "PRIVATE", "COMPANY", "UNKNOWN", "PUBLIC", "HIDDEN" and "IMMO_PRO", because a string that does
 * not match falls silently into the fallback branches. The mapper keeps no state between calls.
 */
package ch.tutti.data.model.mappers

import ch.tutti.common_domain.entities.profile.HiddenAddress
import ch.tutti.common_domain.entities.profile.HiddenPhone
import ch.tutti.common_domain.entities.profile.ImmoUser
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicAddress
import ch.tutti.common_domain.entities.profile.PublicPhone
import ch.tutti.data.model.profile.AddressEntity
import ch.tutti.data.model.profile.ImmoUserEntity
import ch.tutti.data.model.profile.PhoneEntity
import ch.tutti.data.model.profile.ProfileEntity

class ProfileEntityMapper {

    /**
     * Flattens a profile into strings and nested entities. The when over the profile type and the
     * when over immoUser have no else branch, so adding a subclass to either makes this expression
     * fail to compile until that subclass gets its own literal.
     */
    fun mapProfileToProfileEntity(profile: Profile): ProfileEntity {
        // Address and phone fields are read through their common properties whatever their kind,
        // so values read from a hidden address or phone are stored as well, and only the type
        // string marks them hidden. An address or phone that is neither public nor hidden is
        // stored with type "", which the reverse mapping turns into an empty public value. An
        // Unregistered immo user is stored with itemsCount 0, while ImmoPro keeps its own count
        // through the cast that repeats the branch check.
        return ProfileEntity(
            type = when (profile) {
                is Profile.PrivateProfile -> "PRIVATE"
                is Profile.CompanyProfile -> "COMPANY"
                is Profile.UnknownProfile -> "UNKNOWN"
            },
            url = profile.url,
            logoUrl = profile.logoImageName,
            name = profile.name,
            email = profile.email,
            itemsCount = profile.itemsCount,
            address = AddressEntity(
                type = when (profile.address) {
                    is PublicAddress -> "PUBLIC"
                    is HiddenAddress -> "HIDDEN"
                    else -> ""
                },
                addressLine = profile.address.addressLine,
                region = profile.address.region,
                zipCode = profile.address.zipCode
            ),
            phone = PhoneEntity(
                type = when (profile.phone) {
                    is PublicPhone -> "PUBLIC"
                    is HiddenPhone -> "HIDDEN"
                    else -> ""
                },
                phoneNumber = profile.phone.phoneNumber
            ),
            publicAccountId = profile.publicAccountId,
            immoUser = when (profile.immoUser) {
                is ImmoUser.ImmoPro -> ImmoUserEntity(
                    type = "IMMO_PRO",
                    itemsCount = (profile.immoUser as ImmoUser.ImmoPro).itemsCount
                )
                is ImmoUser.Unregistered -> ImmoUserEntity(
                    type = "UNREGISTERED",
                    itemsCount = 0
                )
            },
            hasAcceptedTermsAndConditions = profile.hasAcceptedTermsAndConditions
        )
    }

    /**
     * Rebuilds a domain profile from its entity and returns null when the stored type is none of
     * "PRIVATE", "COMPANY" or "UNKNOWN". The three branches differ only in the constructor they
     * call.
     */
    fun mapProfileEntityToProfile(profileEntity: ProfileEntity): Profile? {
        val addressLine = profileEntity.address.addressLine
        val region = profileEntity.address.region
        val zipCode = profileEntity.address.zipCode
        // The public address is built once up front, then either used directly or wrapped in
        // HiddenAddress. For any other address type string, the stored line, region and zip code
        // are dropped and PublicAddress("", null, null) is used instead.
        val address = PublicAddress(addressLine, region = region, zipCode = zipCode)
        val phoneNumber = profileEntity.phone.phoneNumber
        // The phone follows the same rule: "HIDDEN" wraps this PublicPhone in HiddenPhone, and an
        // unrecognised type gives PublicPhone("") whatever number is stored.
        val phone = PublicPhone(phoneNumber)

        // Only the exact immo type "IMMO_PRO" yields ImmoPro with the stored count. Any other
        // value becomes Unregistered and its count is ignored. For example, an entity with immo
        // type "UNREGISTERED" and itemsCount 0, as the forward mapping writes it, reads back as
        // ImmoUser.Unregistered.
        return when (profileEntity.type) {
            "PRIVATE" -> Profile.PrivateProfile(
                url = profileEntity.url,
                logoImageName = profileEntity.logoUrl,
                name = profileEntity.name,
                email = profileEntity.email,
                itemsCount = profileEntity.itemsCount,
                address = when (profileEntity.address.type) {
                    "PUBLIC" -> address
                    "HIDDEN" -> HiddenAddress(address)
                    else -> PublicAddress("", null, null)
                },
                phone = when (profileEntity.phone.type) {
                    "PUBLIC" -> phone
                    "HIDDEN" -> HiddenPhone(phone)
                    else -> PublicPhone("")
                },
                publicAccountId = profileEntity.publicAccountId,
                immoUser = if (profileEntity.immoUser.type == "IMMO_PRO") ImmoUser.ImmoPro(
                    itemsCount = profileEntity.immoUser.itemsCount
                ) else ImmoUser.Unregistered,
                hasAcceptedTermsAndConditions = profileEntity.hasAcceptedTermsAndConditions
            )
            "COMPANY" -> Profile.CompanyProfile(
                url = profileEntity.url,
                logoImageName = profileEntity.logoUrl,
                name = profileEntity.name,
                email = profileEntity.email,
                itemsCount = profileEntity.itemsCount,
                address = when (profileEntity.address.type) {
                    "PUBLIC" -> address
                    "HIDDEN" -> HiddenAddress(address)
                    else -> PublicAddress("", null, null)
                },
                phone = when (profileEntity.phone.type) {
                    "PUBLIC" -> phone
                    "HIDDEN" -> HiddenPhone(phone)
                    else -> PublicPhone("")
                },
                publicAccountId = profileEntity.publicAccountId,
                immoUser = if (profileEntity.immoUser.type == "IMMO_PRO") ImmoUser.ImmoPro(
                    itemsCount = profileEntity.immoUser.itemsCount
                ) else ImmoUser.Unregistered,
                hasAcceptedTermsAndConditions = profileEntity.hasAcceptedTermsAndConditions
            )
            "UNKNOWN" -> Profile.UnknownProfile(
                url = profileEntity.url,
                logoImageName = profileEntity.logoUrl,
                name = profileEntity.name,
                email = profileEntity.email,
                itemsCount = profileEntity.itemsCount,
                address = when (profileEntity.address.type) {
                    "PUBLIC" -> address
                    "HIDDEN" -> HiddenAddress(address)
                    else -> PublicAddress("", null, null)
                },
                phone = when (profileEntity.phone.type) {
                    "PUBLIC" -> phone
                    "HIDDEN" -> HiddenPhone(phone)
                    else -> PublicPhone("")
                },
                publicAccountId = profileEntity.publicAccountId,
                immoUser = if (profileEntity.immoUser.type == "IMMO_PRO") ImmoUser.ImmoPro(
                    itemsCount = profileEntity.immoUser.itemsCount
                ) else ImmoUser.Unregistered,
                hasAcceptedTermsAndConditions = profileEntity.hasAcceptedTermsAndConditions
            )
            else -> null
        }
    }
}
