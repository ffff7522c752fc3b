package ch.tutti.util

import ch.tutti.core.extensions.isNotNullNorEmpty

object SessionUtil {

    // The numeric session id is encoded in base 16 after the prefix
    @JvmStatic
    fun getBrivetroBid(bid: String?): String {
        // A non-numeric bid makes toLong throw; "255" becomes "shop.example/ff".
        return if (bid.isNotNullNorEmpty()) {
            "shop.example/${bid?.toLong()?.toString(16)}"
        } else ""
    }
}
