/*
 * Location of an ad built from typed region, area, address and postcode parts. It derives two
 * display strings from those parts and rebuilds them on every read, so they always follow the
 * current values.
 */
package ch.tutti.data.model.ad

import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.Region

data class LocationData(
    val region: Region,
    val regionName: String,
    val area: Area? = null,
    val subarea: Area? = null,
    val address: Address? = null,
    val postcode: Postcode? = null,
    val postcodeName: String
) {

    val shortAddress: String
        get() {
            val builder = StringBuilder(postcodeName)

            // The comma goes in only when the name and the postcode are both present. "Bern" with
            // "3000" gives "Bern, 3000", and an empty name gives "3000".
            if (postcodeName.isNotEmpty()) {
                if (postcode?.value.isNotNullNorEmpty()) builder.append(", ")
            }

            if (postcode?.value.isNotNullNorEmpty()) builder.append(postcode!!.value)

            return builder.toString()
        }

    val fullAddress: String
        get() {
            val builder = StringBuilder()

            if (address?.value.isNotNullNorEmpty()) builder.append(address!!.value + ", ")
            if (postcode?.value.isNotNullNorEmpty()) builder.append(postcode!!.value + ", ")
            if (postcodeName.isNotEmpty()) builder.append(postcodeName + ", ")
            if (area?.value.isNotNullNorEmpty()) builder.append(area!!.value + ", ")

            // Each part that is present ends in ", ", so the country always closes the string.
            // "Hauptstrasse 1", "3000", "Bern" and no area give "Hauptstrasse 1, 3000, Bern,
            // Switzerland".
            return builder
                .append("Switzerland")
                .toString()
        }
}
