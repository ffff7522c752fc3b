/*
 * Holds a listing's location parts and builds two display strings from them on every read.
 */
package ch.tutti.common_domain.entities.listing.legacy

import ch.tutti.common_domain.entities.region.Region
import ch.tutti.core.extensions.isNotNullNorEmpty

import java.io.Serializable

data class LocationData(
    val region: Region,
    val regionName: String,
    val area: Area? = null,
    val subarea: Area? = null,
    val address: Address? = null,
    val postcode: Postcode? = null,
    val postcodeName: String
) : Serializable {

    /**
     * Puts the postcode name first, then the postcode. For example, "Bern" and "3000" give "Bern,
     * 3000", and an empty name gives just "3000".
     */
    val shortAddress: String
        get() = StringBuilder().apply {
            this.append(postcodeName)
            if (postcodeName.isNotEmpty()) {
                // The separator is added only when both the name and the postcode are present, so
                // the result never starts or ends with a comma.
                if (postcode?.value.isNotNullNorEmpty()) this.append(", ")
            }
            if (postcode?.value.isNotNullNorEmpty()) {
                this.append(postcode!!.value)
            }
        }.toString()

    /**
     * Each present part, in the order address, postcode, postcode name and area, is followed by ",
     * ", and "Switzerland" always ends the string. For example, postcode "3000" with name "Bern"
     * gives "3000, Bern, Switzerland".
     */
    val fullAddress: String
        get() = StringBuilder().apply {
            if (address?.value.isNotNullNorEmpty()) this.append("${address!!.value}, ")
            if (postcode?.value.isNotNullNorEmpty()) this.append("${postcode!!.value}, ")
            if (postcodeName.isNotEmpty()) this.append("${postcodeName}, ")
            if (area?.value.isNotNullNorEmpty()) this.append("${area?.value}, ")
            this.append("Switzerland")
        }.toString()
}
