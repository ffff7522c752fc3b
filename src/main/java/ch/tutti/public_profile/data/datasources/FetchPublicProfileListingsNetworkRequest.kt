/*
 * Wraps PublicListingsApi.loadAds in a NetworkRequest via simpleNetworkRequest and maps the
 * Retrofit response to a Result. On success the body is converted to PublicProfileItems; otherwise
 * the failure's message comes from the parsed error body.
 */
package ch.tutti.public_profile.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.public_profile.data.dtos.toDomain
import ch.tutti.public_profile.domain.entity.PublicProfileItems
import com.squareup.moshi.Moshi

internal class FetchPublicProfileListingsNetworkRequest(
    private val api: PublicListingsApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<PublicProfileItems, PublicListingsFetchParams> by simpleNetworkRequest(
    { params ->
        val response =
            api.loadAds(
                profileId = params.profileId,
                nextPageToken = params.searchToken,
                sort = params.sortType,
            )

        /**
         * A successful response with a null body is not treated as success.
         */
        if (response.isSuccessful && response.body() != null) {
            Result.success(response.body()!!.toDomain())
        } else if (response.errorBody() != null) {
            val dto =
                try {
                    moshi
                        .adapter(ErrorBodyDto::class.java)
                        .fromJson(response.errorBody()!!.source())
                } catch (_: Exception) {
                    // Unparseable error JSON gives a failure with no message; the labelled return
                    // leaves only the lambda.
                    return@simpleNetworkRequest Result.failure(Exception())
                }

            // Prefers the api message and falls back to the nested message; either may be null.
            val message = dto?.api?.message ?: dto?.message?.message
            Result.failure(Exception(message))
        } else {
            Result.failure(Exception("${response.errorBody()}"))
        }
    },
    connectionChecker = connectionChecker,
)
