/*
 * Joins the prefix and the account id rewritten in hexadecimal, e.g. "255" becomes "<prefix>/ff";
 * null or empty yields an empty string.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.core.extensions.isNotNullNorEmpty

class GetBrivetroBid(
    private val brivetroPrefix: String,
) {

    operator fun invoke(publicAccountId: String?): String {
        return if (publicAccountId.isNotNullNorEmpty()) {
            "$brivetroPrefix/${publicAccountId!!.toLong().toString(16)}"
        } else {
            ""
        }
    }
}
