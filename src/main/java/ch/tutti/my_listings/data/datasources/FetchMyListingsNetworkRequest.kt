package ch.tutti.my_listings.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.my_listings.MyItems
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.my_listings.data.dtos.toDomain
import com.squareup.moshi.Moshi

class FetchMyListingsNetworkRequest(
    private val api: MyListingsApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<MyItems, MyListingsFetchParams> by simpleNetworkRequest(
        { params ->
            val response = api.loadAds(params.searchToken, params.sortType, params.filterType, params.query)

            when {
                response.isSuccessful && response.body() != null -> {
                    Result.success(response.body()!!.toDomain())
                }
                response.errorBody() != null -> {
                    val errorBody = try {
                        moshi.adapter(ErrorBodyDto::class.java).fromJson(response.errorBody()!!.source())
                    } catch (_: Exception) {
                        // Returns from the lambda passed to simpleNetworkRequest, so the message
                        // lookup below is skipped.
                        return@simpleNetworkRequest Result.failure(Exception())
                    }

                    Result.failure(Exception(errorBody?.api?.message ?: errorBody?.message?.message))
                }
                else -> {
                    // Reached only when errorBody() is null, for example a successful response
                    // with no body, so the message is the text "null".
                    Result.failure(Exception(response.errorBody().toString()))
                }
            }
        },
        connectionChecker = connectionChecker,
    )
