/*
 * Builds small HTML fragments (bold headings, "- " bullet lines and <br> breaks) that describe a
 * vendor's purposes, features and storage use, with labels read through AndroidResourceProvider.
 * getPurposesString lists each non-empty group of names taken from the ConsentManager catalogues
 * and then appends the vendor's storage section through appendStorageDisclosurePart.
 * getDetailedStorageDisclosure renders one block per entry of a Disclosures object. Each public
 * method starts from a fresh StringBuilder, and the private helpers only write into the builder
 * they are handed. Durations are formatted by DateUtils using the injected Context.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.providers

import android.content.Context

import androidx.annotation.StringRes

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.AndroidResourceProvider
import ch.brivetro.digital.cmpsdk.internal.model.Disclosures
import ch.brivetro.digital.cmpsdk.internal.model.Feature
import ch.brivetro.digital.cmpsdk.internal.model.Purpose
import ch.brivetro.digital.cmpsdk.internal.model.Vendor
import ch.brivetro.digital.cmpsdk.internal.utils.DateUtils

internal class DisclosureProvider(
    private val context: Context,
    private val consentManager: ConsentManager,
    private val androidResourceProvider: AndroidResourceProvider,
) {
    /**
     * Writes one "- label: value<br>" line and returns the same builder, so a caller may chain on
     * it or ignore the result.
     */
    private fun appendString(
        stringBuilder: StringBuilder,
        value: String,
        @StringRes title: Int
    ): StringBuilder = stringBuilder.apply {
        append("- ")
        append(androidResourceProvider.getString(title))
        append(": ")
        append(value)
        append("<br>")
    }

    private fun appendYesNoValue(
        stringBuilder: StringBuilder,
        yes: Boolean?,
        @StringRes title: Int,
        isRequired: Boolean = false,
        skipAppendBrTag: Boolean = false
    ) {
        // An optional flag that is null adds no line at all. A required flag is still printed, and
        // because only true maps to Yes, a null value is shown as No.
        if (!isRequired && yes == null) {
            return
        }
        stringBuilder.apply {
            append("- ")
            append(androidResourceProvider.getString(title))
            append(": ")
            if (yes == true) {
                append(androidResourceProvider.getString(R.string.CMP_SDK_Yes))
            } else {
                append(androidResourceProvider.getString(R.string.CMP_SDK_No))
            }
            // The vendor storage section passes true here for its last line, so that section ends
            // without a trailing break.
            if (!skipAppendBrTag) append("<br>")
        }
    }

    private fun appendStorageDisclosurePart(vendor: Vendor, stringBuilder: StringBuilder) {
        stringBuilder.apply {
            append("<b>")
            append(androidResourceProvider.getString(R.string.CMP_SDK_VendorStorageDisclosure))
            append("</b>")
            append("<br>")

            appendString(
                stringBuilder,
                DateUtils.convertSecondsToHumanReadableTime(
                    context,
                    vendor.cookieMaxAgeSeconds?.toLong() ?: -1L
                ).toString(),
                R.string.CMP_SDK_MaxCookieAge
            )

            appendYesNoValue(
                stringBuilder,
                vendor.cookieRefresh,
                R.string.CMP_SDK_CookieRefresh,
                true
            )

            appendYesNoValue(
                stringBuilder,
                vendor.usesNonCookieAccess,
                R.string.CMP_SDK_UseNonCookieAccess,
                true,
                true
            )
        }
    }

    fun getDetailedStorageDisclosure(disclosures: Disclosures): String {
        val stringBuilder = StringBuilder()

        // The heading is written only when there is at least one entry, so an empty or null list
        // yields an empty string.
        if (!disclosures.disclosures.isNullOrEmpty()) {
            stringBuilder.apply {
                append("<b>")
                append(androidResourceProvider.getString(R.string.CMP_SDK_DetailedStorageDisclosure))
                append(":")
                append("</b>")
                append("<br>")
            }
        }

        disclosures.disclosures?.forEach {
            stringBuilder.apply {
                // These bold tags enclose the whole type line, including the <br> that
                // appendString adds.
                append("<b>")
                appendString(
                    this,
                    (it.type ?: ""),
                    R.string.CMP_SDK_StorageDisclosureType
                )
                append("</b>")

                // The duration line is skipped when there is no max age. The !! below relies on
                // this check.
                if (it.maxAgeSeconds != null) {
                    appendString(
                        this,
                        DateUtils.convertSecondsToHumanReadableTime(
                            context,
                            it.maxAgeSeconds!!.toLong()
                        ).toString(),
                        R.string.CMP_SDK_StorageDisclosureDuration,
                    )
                }

                // Because isRequired is false, a null cookieRefresh omits the line here, unlike in
                // the vendor storage section, where it is shown as No.
                appendYesNoValue(
                    this,
                    it.cookieRefresh,
                    R.string.CMP_SDK_CookieRefresh,
                    false
                )

                if (!it.domain.isNullOrEmpty()) {
                    appendString(
                        this,
                        (it.domain ?: ""),
                        R.string.CMP_SDK_StorageDisclosureDomain
                    )
                }

                // Keeps only the catalogue purposes whose ids appear in this entry's list.
                val vendorPurposes = ConsentManager.purposes()
                    .filter { purpose -> it.purposes?.contains(purpose.id) ?: false }
                // Keys follow this entry's own ids in order, and a repeated id collapses into one
                // key. An id missing from the catalogue, or one with a null name, maps to "" and
                // prints as an empty bullet. For example, ids [1, 99] with only 1 known give "-
                // name<br>- <br>".
                val purposes = it.purposes?.associateWith { purposeId ->
                    vendorPurposes.find { purpose -> purpose.id == purposeId }?.name ?: ""
                } ?: mapOf()
                if (!it.purposes.isNullOrEmpty()) {
                    append("<b>")
                    append(androidResourceProvider.getString(R.string.CMP_SDK_Purposes))
                    append(":")
                    append("</b>")
                    append("<br>")
                    for ((_, purposeName) in purposes) {
                        append("- $purposeName<br>")
                    }
                }

                // The extra break leaves a blank line between consecutive entries.
                append("<br>")
            }
        }

        return stringBuilder.toString()
    }

    fun getPurposesString(vendor: Vendor): String {
        val stringBuilder = StringBuilder()

        // mapOf keeps insertion order, so groups always print in this fixed order. Each list
        // follows catalogue order and drops entries whose name is null. A null id list on the
        // vendor yields an empty group.
        val purposesToShow = mapOf(
            androidResourceProvider.getString(R.string.CMP_SDK_PurposesSection) to
                    ConsentManager.purposes().filter {
                        vendor.purposes?.contains(it.id) ?: false
                    }.mapNotNull { it.name },

            androidResourceProvider.getString(R.string.CMP_SDK_LegitimateInterestPurposesSection) to
                    ConsentManager.purposes().filter {
                        vendor.legIntPurposes?.contains(it.id) ?: false
                    }.mapNotNull { it.name },

            androidResourceProvider.getString(R.string.CMP_SDK_SpecialPurposesSection) to
                    ConsentManager.specialPurposes().filter {
                        vendor.specialPurposes?.contains(it.id) ?: false
                    }.mapNotNull { it.name },

            androidResourceProvider.getString(R.string.CMP_SDK_FeaturesSection) to
                    ConsentManager.features().filter {
                        vendor.features?.contains(it.id) ?: false
                    }.mapNotNull { it.name },

            androidResourceProvider.getString(R.string.CMP_SDK_Special_FeaturesSection) to
                    ConsentManager.specialFeatures().filter {
                        vendor.specialFeatures?.contains(it.id) ?: false
                    }.mapNotNull { it.name },
        )

        // An empty group is skipped completely, heading included.
        purposesToShow.forEach { (groupName, value) ->
            if (value.isNotEmpty()) {
                stringBuilder.apply {
                    append("<b>")
                    append(groupName)
                    append(":")
                    append("</b>")
                    append("<br>")
                    value.forEach {
                        append("- ")
                        append(it)
                        append("<br>")
                    }
                }
            }
        }

        // The storage section is always appended, even when no purpose group was printed.
        appendStorageDisclosurePart(vendor, stringBuilder)

        return stringBuilder.toString()
    }
}
