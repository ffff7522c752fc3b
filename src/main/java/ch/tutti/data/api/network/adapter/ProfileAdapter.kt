/*
 * Builds a domain Profile from a JSON object holding a "states" array and an "info" object, which
 * may appear in either order. fromJson gathers the states into a map keyed by each state's key,
 * using the StateDto delegate, and reads info with its own delegate. Only after that does
 * createProfile turn both into a profile type. Phone and address come from states and are wrapped
 * in hidden variants when their flag states are true. Writing a Profile is unsupported and throws.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.profile.Address
import ch.tutti.common_domain.entities.profile.HiddenAddress
import ch.tutti.common_domain.entities.profile.HiddenPhone
import ch.tutti.common_domain.entities.profile.ImmoUser
import ch.tutti.common_domain.entities.profile.Phone
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicAddress
import ch.tutti.common_domain.entities.profile.PublicPhone
import ch.tutti.data.model.profile.ProfileInfoDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ProfileAdapter {

    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        delegateStateDto: JsonAdapter<StateDto>,
        delegateInfo: JsonAdapter<ProfileInfoDto>
    ): Profile {
        // These defaults cover absent keys; with no "info" key, info stays null and createProfile
        // throws.
        var states: Map<String, StateDto> = emptyMap()
        var info: ProfileInfoDto? = null

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Unknown names are skipped so the reader moves to the next name instead of failing on
            // an unread value.
            when (jsonReader.nextName()) {
                "states" -> states = jsonReader.extractStates(delegateStateDto)
                "info" -> info = jsonReader.extractInfo(delegateInfo)
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()

        return createProfile(states, info)
    }

    private fun createProfile(states: Map<String, StateDto>, info: ProfileInfoDto?): Profile {
        // Throws IllegalArgumentException when "info" was absent or JSON null.
        info ?: throw IllegalArgumentException("Cannot parse null profile")

        val name = states["name"] as StateDto.TextStateDto?
        val profileName = name?.value ?: ""
        val phone = createPhone(states)
        val address = createAddress(states)
        val immoUser = createImmoUser(info)
        // A missing "company_ad" state yields an unknown profile type
        val isCompanyProfile = (states["company_ad"] as StateDto.TextStateDto?)?.value?.toBoolean()
        // A company_ad value of "true" in any case gives CompanyProfile, so "TRUE" counts too; any
        // other text, such as "yes", gives PrivateProfile; a missing state or null value gives
        // UnknownProfile.
        return when (isCompanyProfile) {
            // All three branches pass the same arguments; itemsCount falls back to 0 when not
            // numeric, so "12" gives 12 and "" gives 0.
            null -> Profile.UnknownProfile(
                (states["url"] as? StateDto.TextStateDto)?.value ?: "",
                (states["logo"] as? StateDto.TextStateDto)?.value ?: "",
                profileName,
                info.email,
                info.itemsCount.toIntOrNull() ?: 0,
                address,
                phone,
                info.publicAccountId,
                immoUser,
                info.acceptedTerms.toBoolean()
            )
            true -> Profile.CompanyProfile(
                (states["url"] as? StateDto.TextStateDto)?.value ?: "",
                (states["logo"] as? StateDto.TextStateDto)?.value ?: "",
                profileName,
                info.email,
                info.itemsCount.toIntOrNull() ?: 0,
                address,
                phone,
                info.publicAccountId,
                immoUser,
                info.acceptedTerms.toBoolean()
            )
            false -> Profile.PrivateProfile(
                (states["url"] as? StateDto.TextStateDto)?.value ?: "",
                (states["logo"] as? StateDto.TextStateDto)?.value ?: "",
                profileName,
                info.email,
                info.itemsCount.toIntOrNull() ?: 0,
                address,
                phone,
                info.publicAccountId,
                immoUser,
                info.acceptedTerms.toBoolean()
            )
        }
    }

    private fun createAddress(states: Map<String, StateDto>): Address {
        // Absent flag states mean the address and phone are shown.
        val isAddressHidden = (states["address_hidden"] as StateDto.BooleanStateDto?)?.value ?: false
        val street = (states["address"] as StateDto.TextStateDto?)?.value ?: ""
        // The "region" and "zipcode" texts are parsed as integers; missing or non-numeric text
        // gives 0, so "8000" gives 8000 and "8000a" gives 0.
        val city = (states["region"] as StateDto.TextStateDto?)?.value?.toIntOrNull() ?: 0
        val zipCode = (states["zipcode"] as StateDto.TextStateDto?)?.value?.toIntOrNull() ?: 0

        val publicAddress = PublicAddress(
            street,
            city,
            zipCode
        )
        // The hidden variant wraps the complete public address, so the data is kept either way.
        return if (isAddressHidden) HiddenAddress(publicAddress) else publicAddress
    }

    private fun createPhone(states: Map<String, StateDto>): Phone {
        val phone = (states["phone"] as StateDto.TextStateDto?)?.value ?: ""
        val isPhoneHidden = (states["phone_hidden"] as StateDto.BooleanStateDto?)?.value ?: false
        val publicPhone = PublicPhone(phone)
        return if (isPhoneHidden) HiddenPhone(publicPhone) else publicPhone
    }

    /**
     * For ImmoPro users, a null or non-numeric immoProItems count becomes 0.
     */
    private fun createImmoUser(info: ProfileInfoDto): ImmoUser = if (info.immoPro) {
        ImmoUser.ImmoPro(itemsCount = info.immoProItems?.toIntOrNull() ?: 0)
    } else {
        ImmoUser.Unregistered
    }

    @ToJson
    fun toJson(writer: JsonWriter, state: Profile) {
        throw UnsupportedOperationException("Cannot serialize generic state")
    }
}
