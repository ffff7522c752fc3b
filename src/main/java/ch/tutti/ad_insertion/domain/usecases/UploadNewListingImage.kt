/*
 * Uploads one listing image, given by its Uri and a rotation, through
 * AdInsertionRepository.uploadImage. A failed Result is passed to AuthenticationErrorHandler
 * through mapOnFailure, the same way as in UpdateListing.
 */
package ch.tutti.ad_insertion.domain.usecases

import android.net.Uri
import ch.tutti.common_domain.entities.adinsertion.ImageUpload
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.core.extensions.mapOnFailure

class UploadNewListingImage(
    private val adInsertionRepository: AdInsertionRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    /**
     * The rotation goes to the repository unchanged, with no range check here.
     */
    suspend operator fun invoke(imageUri: Uri, rotation: Int): Result<ImageUpload> {
        return adInsertionRepository.uploadImage(imageUri, rotation)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }

}
