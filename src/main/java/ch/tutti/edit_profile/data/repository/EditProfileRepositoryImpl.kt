/*
 * Implements the edit-profile repository by delegating each call to one of three injected network
 * requests. Each method wraps its argument in that request's parameter type and returns the
 * request's Result unchanged.
 */
package ch.tutti.edit_profile.data.repository

import android.net.Uri
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.data.network.NetworkRequest
import ch.tutti.edit_profile.data.datasources.UploadLogoImageParams
import ch.tutti.edit_profile.domain.entities.LogoImageName
import ch.tutti.edit_profile.domain.repository.EditProfileRepository
import unnamed.UpdateProfileParams

/**
 * The class keeps no mutable state of its own, so its methods can be called in any order and as
 * often as needed.
 */
class EditProfileRepositoryImpl(
    private val updateProfileNetworkRequest: NetworkRequest<String, UpdateProfileParams>,
    private val fetchEditProfileConfigNetworkRequest: NetworkRequest<List<FormItem.FormInputItem>, Unit>,
    private val uploadLogoImageNetworkRequest: NetworkRequest<LogoImageName, UploadLogoImageParams>,
) : EditProfileRepository {
    override suspend fun fetchConfig(): Result<List<FormItem.FormInputItem>> =
        fetchEditProfileConfigNetworkRequest.execute(Unit)

    override suspend fun updateProfile(fieldsMap: Map<String, String>): Result<String> =
        updateProfileNetworkRequest.execute(UpdateProfileParams(fieldsMap))

    /**
     * This layer neither opens nor reads the Uri; it only wraps it in UploadLogoImageParams for
     * the upload request.
     */
    override suspend fun uploadProfileLogo(uri: Uri): Result<LogoImageName> =
        uploadLogoImageNetworkRequest.execute(UploadLogoImageParams(uri))
}
