/*
 * Uploads a picked image as the profile logo and maps the server reply to a Result holding the
 * stored logo path. The Uri becomes a multipart part named file, goes through
 * EditProfileApi.uploadProfileLogo, and the reply becomes success or a failure carrying the
 * server's message; simpleNetworkRequest wraps this together with the ConnectionChecker.
 */
package ch.tutti.edit_profile.data.datasources

import android.content.Context
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.core.extensions.ImageResizeException
import ch.tutti.core.extensions.toMultipartFile
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.edit_profile.domain.entities.LogoImageName
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadLogoImageNetworkRequest(
    private val context: Context,
    private val api: EditProfileApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<LogoImageName, UploadLogoImageParams> {

    /**
     * A Uri that cannot become a file yields an ImageInvalidFormat failure without any request
     * being sent.
     */
    private val delegate = simpleNetworkRequest<LogoImageName, UploadLogoImageParams>(
        { params ->
            val imageFile = params
                .imageUri
                .toMultipartFile(context) ?: return@simpleNetworkRequest Result.failure(
                ImageResizeException.ImageInvalidFormat
            )
            val request = RequestBody.create("image/*".toMediaTypeOrNull(), imageFile)
            val body = MultipartBody.Part.createFormData(
                name = "file",
                filename = "image.jpg",
                body = request,
            )
            val response = api.uploadProfileLogo(body)

            // Success needs a 2xx status and a non-null body; otherwise an error body is parsed as
            // ErrorBodyDto.
            if (response.isSuccessful && response.body() != null) {
                Result.success(LogoImageName(response.body()!!.logoImagePath))
            } else if (response.errorBody() != null) {
                val error = moshi
                    .adapter(ErrorBodyDto::class.java)
                    .fromJson(response.errorBody()!!.source())

                if (error != null) {
                    // Prefers the nested message, then the api message; if both are null the
                    // Exception has no message.
                    val message = error.message?.message ?: error.api?.message
                    Result.failure(Exception(message))
                } else {
                    Result.failure(Exception())
                }
            } else {
                // Without any error body, the HTTP status message is used.
                Result.failure(Exception(response.message()))
            }
        },
        connectionChecker = connectionChecker,
    )

    override suspend fun execute(params: UploadLogoImageParams): Result<LogoImageName> = delegate.execute(params)
}
