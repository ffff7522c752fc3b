/*
 * Turns a logo image name into a URL under the configured content base.
 */
package ch.tutti.edit_profile.domain.usecases

import ch.tutti.edit_profile.domain.entities.LogoImageName

class MakeLogoURL(
    private val contentUrl: String,
) {
    /**
     * For example, base c and name n give c/account_logo/n; a trailing slash on the base would
     * produce a double slash.
     */
    operator fun invoke(logoImageName: LogoImageName) =
        "$contentUrl/account_logo/${logoImageName.value}"
}
