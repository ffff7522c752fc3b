/*
 * Asks the ad-insertion API to rotate an uploaded image and turns the response into a Result. On
 * success the Result holds the rotated file reference. On failure it holds an exception carrying
 * the best error message available. The request logic is a lambda passed, with the connection
 * checker, to simpleNetworkRequest, and the class delegates NetworkRequest to that result.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.common_domain.entities.adinsertion.ImageRotate
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi
import ch.tutti.api.models.errors.ErrorBodyDto

internal class RotateListingImageNetworkRequest(
    private val api: AdInsertionApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker
): NetworkRequest<ImageRotate, RotateListingImageParams> by simpleNetworkRequest(
    {
        /**
         * The rotation goes through toBeExifValue before it is sent as a string, so 6 is sent as
         * "8" and 8 as "6".
         */
        val response = api.rotateImage(
            mapOf(
                "file" to it.file,
                "rotation" to it.rotation.toBeExifValue().toString()
            )
        )
        if (response.isSuccessful && response.body() != null) {
            Result.success(
                ImageRotate(
                    file = response.body()!!.file
                )
            )
        }
        else if (response.errorBody() != null) {
            val errorBodyAdapter = moshi.adapter(ErrorBodyDto::class.java)

            val errorBody = errorBodyAdapter.fromJson(response.errorBody()!!.source())
            if (errorBody == null) {
                // If the error body decodes to null, the failure carries an exception with no
                // message.
                return@simpleNetworkRequest Result.failure(Exception())
            }

            // The nested message text is used first, then the api message; if both are null, the
            // exception has no message.
            return@simpleNetworkRequest Result.failure(Exception(errorBody.message?.message ?: errorBody.api?.message))
        }
        else {
            val message = response.message()
            return@simpleNetworkRequest Result.failure(Exception(message))
        }
    },
    connectionChecker = connectionChecker
)

// Maps a rotation value to the EXIF orientation value sent to the backend.
private fun Int.toBeExifValue(): Int {
    // Only 3, 6 and 8 are recognised: 3 stays the same and 6 and 8 swap. Any other input,
    // including 0 or 90, becomes 1.
    return when(this) {
        3 -> 3
        6 -> 8
        8 -> 6
        else -> 1
    }
}
