/*
 * Rotates a listing image through the repository by the given rotation.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.adinsertion.ImageRotate
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.core.extensions.mapOnFailure

class RotateListingImage(
    private val adInsertionRepository: AdInsertionRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler
) {

    /**
     * A successful result passes unchanged, while a failure is handed to the authentication error
     * handler via mapOnFailure.
     */
    suspend operator fun invoke(
        imageUrl: String,
        rotation: Int
    ): Result<ImageRotate> = adInsertionRepository.rotateImage(imageUrl, rotation)
        .mapOnFailure { authenticationErrorHandler.handle(it) }

}
