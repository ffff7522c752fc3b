/*
 * Fetches a listing by id with getAd and maps its loadItem into FormInputState values, returned as
 * a Result through simpleNetworkRequest, which also gets the connection checker. Only a successful
 * response whose body maps to non-null states gives success. A failed response with an error body
 * is parsed by Moshi as ErrorBodyDto to pick the exception message.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.common_domain.entities.forms.FormInputState
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.mappers.toDomain
import com.squareup.moshi.Moshi

/**
 * Represents a network request interactor for fetching input states.
 *
 * @param api The [AdInsertionApi] instance used to make the network request.
 * @param connectionChecker The [ConnectionChecker] instance used to check network connectivity.
 * @param moshi The [Moshi] instance used to parse error bodies.
 */
public class FetchListingStatesNetworkRequest(
    private val api: AdInsertionApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<List<FormInputState>, String> by simpleNetworkRequest(
    { listingId ->
        val response = api.getAd(listingId)
        if (response.isSuccessful) {
            val inputStates = response.body()?.loadItem?.toDomain()

            if (inputStates != null) {
                return@simpleNetworkRequest Result.success(inputStates)
            } else {
                return@simpleNetworkRequest Result.failure(Exception("Missing input states"))
            }
        }else if (response.errorBody() != null){
            // If Moshi throws while parsing, the request fails with an exception that has no
            // message, and the error is not rethrown.
            val errorBody = try {
                val jsonAdapter = moshi.adapter(ErrorBodyDto::class.java)
                jsonAdapter.fromJson(
                    response.errorBody()!!.source()
                )
            } catch (e: Exception) {
                return@simpleNetworkRequest Result.failure(Exception())
            }

            // Non-empty parameters take precedence and give a message-less exception. Otherwise
            // the nested message text is used, then the api message. If fromJson returned null,
            // every check falls through and the message is null.
            if (!errorBody?.parameters.isNullOrEmpty()) {
                return@simpleNetworkRequest Result.failure(Exception())
            }else if (errorBody?.message?.message != null){
                return@simpleNetworkRequest Result.failure(
                    Exception(errorBody.message!!.message)
                )
            }else {
                return@simpleNetworkRequest Result.failure(
                    Exception(errorBody?.api?.message)
                )
            }
        } else {
            // Reached only for a failed response with no error body, so the null body turns into
            // the text "null".
            return@simpleNetworkRequest Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
