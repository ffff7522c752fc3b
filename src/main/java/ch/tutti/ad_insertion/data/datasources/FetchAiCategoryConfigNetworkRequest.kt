package ch.tutti.ad_insertion.data.datasources

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.mappers.toDomain

/**
 * Network request interactor for fetching AI Category Configuration.
 *
 * @param api The [AdInsertionApi] instance used to make the network request.
 * @param connectionChecker The [ConnectionChecker] instance used to check network connectivity.
 */
public class FetchAiCategoryConfigNetworkRequest(
    private val api: AdInsertionApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Map<String, List<FormItem.FormInputItem>>, AiCategoryConfigParams> by simpleNetworkRequest(
    { params ->
        val response = api.getCategoryConfig(
            params.category,
            params.subcategory,
        )
        if (response.isSuccessful) {
            // Entries with a null value are dropped, so the non-null assertion below cannot fail;
            // a null fields list maps to an empty list rather than dropping the key. A repeated
            // value keeps the last entry's fields.
            val inputItems = response.body()?.fieldsForType
                ?.filterNot { it.value == null }
                ?.associate { it.value!! to (it.fields?.toDomain() ?: emptyList()) }

            // Null here means the body or its fieldsForType was missing; an empty map still counts
            // as success.
            if (inputItems != null) {
                return@simpleNetworkRequest Result.success(inputItems)
            } else {
                return@simpleNetworkRequest Result.failure(Exception("Missing input items!"))
            }
        } else {
            // The message is the error body object's toString(), not the text the server sent.
            return@simpleNetworkRequest Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
