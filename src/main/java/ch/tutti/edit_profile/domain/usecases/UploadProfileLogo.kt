/*
 * Passes a picked image Uri to the repository for upload and returns the resulting logo image
 * name, which MakeLogoURL can turn into a URL.
 */
package ch.tutti.edit_profile.domain.usecases

import android.net.Uri
import ch.tutti.edit_profile.domain.entities.LogoImageName
import ch.tutti.edit_profile.domain.repository.EditProfileRepository

class UploadProfileLogo(
    private val editProfileRepository: EditProfileRepository,
) {
    suspend operator fun invoke(uri: Uri): Result<LogoImageName> = editProfileRepository.uploadProfileLogo(uri)
}
