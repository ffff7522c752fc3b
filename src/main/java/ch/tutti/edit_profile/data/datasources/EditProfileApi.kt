package ch.tutti.edit_profile.data.datasources

import ch.tutti.api.models.forms.InputFieldsDto
import ch.tutti.dtos.profile.UploadProfileLogoResponseDTO
import ch.tutti.edit_profile.data.dtos.UpdateProfileResultDto
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit API interface for profile editing operations.
 *
 * Provides methods to upload profile logos, save profile data, and fetch form configuration.
 */
interface EditProfileApi {

    /**
     * Uploads a profile logo/avatar image.
     *
     * @param logo The image file as a multipart body part.
     * @return Response containing the uploaded image path.
     */
    @Multipart
    @POST("/v10/account/logo_upload.json")
    suspend fun uploadProfileLogo(
        @Part logo: MultipartBody.Part,
    ): Response<UploadProfileLogoResponseDTO>

    /**
     * Saves the profile data to the server.
     *
     * @param params Form fields as a map.
     * @return Response with success or error information.
     */
    @FormUrlEncoded
    @POST("/v10/account/profile.json")
    suspend fun updateProfile(
        @FieldMap params: Map<String, String>,
    ): Response<UpdateProfileResultDto>

    /**
     * Fetches the form configuration for the profile edit screen.
     *
     * @return Response with form fields configuration.
     */
    @GET("/v10/config/profile.json")
    suspend fun fetchConfig(): Response<InputFieldsDto>
}
