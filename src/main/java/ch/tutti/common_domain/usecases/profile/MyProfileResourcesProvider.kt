/*
 * Formats profile fields for display. It turns the API member-since timestamp into month and year,
 * and joins the zip code with the region name from RegionManager. Either method returns an empty
 * string when the data is missing or cannot be parsed.
 */
package ch.tutti.common_domain.usecases.profile

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.managers.RegionManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class MyProfileResourcesProvider(
    private val regionManager: RegionManager,
) : MyProfileResources {

    // Mapped payload from api profile.memberSince (2018-09-07 18:17:35) to MMM y (Sep 2018)
    private val dateParser = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH)
    private val dateFormatter = SimpleDateFormat("MMM y", Locale.ENGLISH)

    override fun extractMemberSince(publicProfile: PublicProfile): String {
        val memberSince = publicProfile.memberSince
        return if (memberSince.isNotEmpty()) {
            // An unparsable date gives an empty string through the early return below rather than
            // an exception.
            val date = try { dateParser.parse(memberSince) } catch (e: ParseException) { null }
            dateFormatter.format(date ?: return "")
        } else {
            ""
        }
    }

    override fun extractLocation(profile: Profile): String {
        val prefix = profile.address.zipCode
        val suffix = regionManager.getRegionName(profile.address.region.toString())

        return when {
            // A zip code of 0 counts as absent: zip 3000 with region name Bern gives "3000, Bern",
            // while zip 0 gives just "Bern".
            prefix != null && prefix != 0 && suffix.isNotEmpty() -> "$prefix, $suffix"
            suffix.isNotEmpty() -> suffix
            else -> ""
        }
    }
}
