/*
 * Sends a listing update to the ad-insertion API and maps the response to a Result. Success gives
 * a domain NewItem. An error body that lists parameter errors gives an UpdateListingFormException.
 * Any other failure gives a plain exception. As with the rotation request, the lambda and the
 * connection checker go to simpleNetworkRequest.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.dtos.adinsertion.toDomain
import com.squareup.moshi.Moshi

internal class UpdateListingNetworkRequest(
    private val api: AdInsertionApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker
): NetworkRequest<NewItem, UpdateListingParams> by simpleNetworkRequest(
    {
        /**
         * Adding the maps lets the "item_id" built from adId replace any "item_id" already in
         * fieldsMap.
         */
        val response = api.updateListing(it.fieldsMap + mapOf("item_id" to it.adId))
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                Result.success(body.toDomain())
            }
            else {
                // A success status with no body is still reported as a failure.
                Result.failure(Exception("Missing response body"))
            }
        }
        else if (response.errorBody() != null) {
            val errorBodyAdapter = moshi.adapter(ErrorBodyDto::class.java)

            val errorBody = errorBodyAdapter.fromJson(response.errorBody()!!.source())

            // associate keeps the last message for a repeated parameter, so two errors for "title"
            // leave only the second.
            val parameterErrors = errorBody?.parameters
                ?.associate { it.parameter to it.message }

            // Per-field errors take priority over the general message, so the caller can show them
            // next to each field.
            if (!parameterErrors.isNullOrEmpty()) {
                return@simpleNetworkRequest Result.failure(UpdateListingFormException(errors = parameterErrors))
            }
            if (errorBody?.message != null) {
                return@simpleNetworkRequest Result.failure(Exception(errorBody.message?.message))
            }
            else {
                // If the error body decoded to null, errorBody is null here and the exception has
                // no message.
                return@simpleNetworkRequest Result.failure(Exception(errorBody?.api?.message))
            }
        }
        else {
            val message = response.message()
            return@simpleNetworkRequest Result.failure(Exception(message))
        }
    },
    connectionChecker = connectionChecker
)
