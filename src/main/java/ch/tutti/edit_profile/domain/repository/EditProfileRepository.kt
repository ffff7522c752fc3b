/*
 * Declares the suspending edit-profile operations: loading form config, sending fields as a string
 * map, and uploading a logo, each reporting failure through Result.
 */
package ch.tutti.edit_profile.domain.repository

import android.net.Uri
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.edit_profile.domain.entities.LogoImageName

interface EditProfileRepository {
    suspend fun fetchConfig(): Result<List<FormItem.FormInputItem>>
    suspend fun updateProfile(fieldsMap: Map<String, String>): Result<String>
    suspend fun uploadProfileLogo(uri: Uri): Result<LogoImageName>
}
