package ch.tutti.itemdetail

import ch.tutti.api.models.shared.Item

/**
 * The address of the Item. The order goes. Address, plz, region and area.
 */
val Item.address: String
    get() {
        val plz = locationInfo.plz
        val regionName = locationInfo.regionName
        val area = locationInfo.area
        val address = locationInfo.address

        // Each present part ends with ", " and the country always closes, e.g. address
        // "Bahnhofstr. 1" and plz "8001" give "Bahnhofstr. 1, 8001, Switzerland".
        return with(StringBuilder()) {
            if (!address.isNullOrEmpty()) append("$address, ")
            if (!plz.isNullOrEmpty()) append("$plz, ")
            if (!regionName.isNullOrEmpty()) append("$regionName, ")
            if (!area.isNullOrEmpty()) append("$area, ")
            append("Switzerland").toString()
        }
    }
