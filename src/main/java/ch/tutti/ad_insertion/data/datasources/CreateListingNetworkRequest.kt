/*
 * Submits a new listing through AdInsertionApi.createListing and turns the HTTP response into a
 * Result of NewItem. simpleNetworkRequest supplies the connection check and the NetworkRequest
 * implementation that this class delegates to. A successful response with a body maps to the
 * domain item. An HTTP error is parsed with Moshi as an ErrorBodyDto: per-field errors become a
 * CreateListingFormException, and any other error becomes a plain Exception.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.dtos.adinsertion.toDomain
import com.squareup.moshi.Moshi

class CreateListingNetworkRequest(
    private val api: AdInsertionApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<NewItem, CreateListingParams> by simpleNetworkRequest(
    connectionChecker = connectionChecker,
    lambda = { params ->

        val map = params.fieldsMap +
            if (!params.commit) mapOf("commit" to "false") else emptyMap()

        api.createListing(map).run {
            if (isSuccessful) {
                // Successful Http
                body()?.let { newItemDto ->
                    Result.success(newItemDto.toDomain())
                } ?: Result.failure(Exception("Missing response body"))
            } else {
                /*
                    Http Error
                 */
                // Check if it's an API form error
                if (errorBody() != null) {
                    // An OkHttp response body can be read only once, so the error body is consumed
                    // here and cannot be parsed again.
                    moshi.adapter(ErrorBodyDto::class.java).fromJson(errorBody()!!.source())
                        .run {
                            // If one parameter appears twice, associate keeps its last message. A
                            // null DTO makes both values null, which falls through to the last
                            // branch.
                            val formErrors = this?.parameters?.associate { it.parameter to it.message }
                            val apiError = this?.message
                            when {
                                // It's a form error, wrap it in an exception
                                !formErrors.isNullOrEmpty() -> Result.failure(
                                    CreateListingFormException(formErrors)
                                )

                                // No form errors, return the error message
                                apiError != null -> Result.failure(Exception(apiError.message))

                                // No error message, fall back to the api error message
                                else -> Result.failure(Exception(this?.api?.message))
                            }
                        }
                } else {
                    // With no error body, the HTTP status message is the only detail left.
                    Result.failure(Exception(message()))
                }
            }
        }
    }
)
