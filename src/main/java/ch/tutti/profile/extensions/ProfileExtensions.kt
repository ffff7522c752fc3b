/*
 * Turns a Profile's raw fields into display strings. It gives the membership date as a short month
 * and year, and a location built from the zip code and region entries in its input states. Both
 * return an empty string instead of throwing when data is missing or cannot be parsed.
 */
package ch.tutti.profile.extensions

import ch.tutti.core.RegionManager
import ch.tutti.profile.model.Profile
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Parses memberSince such as "2019-03-14 09:30:00" into "Mar 2019"; empty or unparsable text
 * yields "".
 */
fun Profile.formatMemberSince(): String {
    val milliFormat = "yyyy-MM-dd kk:mm:ss"
    val milliParser = SimpleDateFormat(milliFormat, Locale.ENGLISH)

    return if (memberSince.isNotEmpty()) {
        try {
            val date = milliParser.parse(memberSince)
            SimpleDateFormat("MMM y", Locale.ENGLISH).format(date)
        } catch (e: ParseException) {
            ""
        }
    } else {
        ""
    }
}

fun Profile.formatLocation(regionManager: RegionManager): String {
    // Uses the first state whose text field key matches; a missing state or null value becomes "".
    val zipCode = states.firstOrNull { (it.textFieldState?.key == "zipcode") }
        ?.textFieldState
        ?.value
        .orEmpty()
    val region = states.firstOrNull { (it.textFieldState?.key == "region") }
        ?.textFieldState
        ?.value
        .orEmpty()
    val regionName = regionManager.getRegionName(region).orEmpty()

    // Adds a comma only when both parts are present, e.g. zip "1234" with region name "Foo" gives
    // "1234, Foo".
    return when {
        zipCode.isNotEmpty() && regionName.isNotEmpty() -> "$zipCode, $regionName"
        zipCode.isNotEmpty() -> zipCode
        regionName.isNotEmpty() -> regionName
        else -> ""
    }
}
