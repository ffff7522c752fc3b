/*
 * Turns profile data into display text: member-since dates are parsed from a fixed timestamp
 * pattern and printed as month and year, and locations join a postal code with a region name
 * looked up through RegionManager.
 */
package ch.tutti.catalog.myads.resources

import ch.tutti.core.RegionManager
import ch.tutti.data.model.profile.Profile
import ch.tutti.data.model.profile.PublicProfile
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class MyProfileResourcesProvider(
    private val regionManager: RegionManager
) : MyProfileResources {

    /**
     * One parser and one formatter are kept per provider and reused on every call, so "2019-03-05
     * 14:20:00" parses and then formats as "Mar 2019".
     */
    private val dateParser = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH)
    private val dateFormatter = SimpleDateFormat("MMM y", Locale.ENGLISH)

    /**
     * An empty memberSince returns an empty string without parsing, but a non-empty value that
     * does not match the parser pattern throws ParseException to the caller.
     */
    @Throws(ParseException::class)
    override fun extractMemberSince(publicProfile: PublicProfile): String =
        publicProfile.memberSince
            .takeIf { it.isNotEmpty() }
            ?.let(dateParser::parse)
            ?.let(dateFormatter::format)
            .orEmpty()

    override fun extractLocation(profile: Profile): String {
        val postalCode = profile.address?.zipCode ?: 0
        val region = profile.address?.region
        val regionName = regionManager.getRegionName(region.toString()).orEmpty()

        // For example, zip 8000 with a known region gives "8000, <region>", and zip 8000 with no
        // region name gives "8000".
        return when {
            postalCode > 0 && regionName.isNotEmpty() -> "$postalCode, $regionName"
            postalCode != 0 -> postalCode.toString()
            regionName.isNotEmpty() -> regionName
            else -> ""
        }
    }
}
