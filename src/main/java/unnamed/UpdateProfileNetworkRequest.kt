/*
 * Submits edited profile fields through EditProfileApi and maps the reply to a Result the same way
 * the ad report request does. Parameter errors become an EditProfileFormError, other errors become
 * a plain Exception, and success yields the body's message. NetworkRequest behaviour comes from
 * delegating to simpleNetworkRequest, which receives this lambda and the connection checker.
 */
package unnamed

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.edit_profile.data.datasources.EditProfileApi
import com.squareup.moshi.Moshi

class UpdateProfileNetworkRequest(
    private val api: EditProfileApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<String, UpdateProfileParams> by simpleNetworkRequest(
    { params ->
        api.updateProfile(params = params.fieldsMap).let { response ->
            if (!response.isSuccessful) {
                if (response.errorBody() != null) {
                    val errorInput = response.errorBody()!!.source()
                    val error =
                        moshi.adapter(ErrorBodyDto::class.java).fromJson(errorInput)
                    // An empty parameter list falls through to the general message. If every
                    // message is absent, the Exception carries a null message.
                    return@let error?.parameters?.associate { it.parameter to it.message }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            Result.failure(EditProfileFormError(it))
                        } ?: error?.message?.let {
                        Result.failure(Exception(it.message))
                    } ?: Result.failure(Exception(error?.api?.message))
                } else {
                    return@let Result.failure(Exception(response.message()))
                }
            }

            response.body()?.let {
                // A success body without a message yields an empty string rather than a failure.
                return@let Result.success(it.message.orEmpty())
            } ?: return@let Result.failure(Exception("Missing response body"))
        }
    },
    connectionChecker = connectionChecker
)
