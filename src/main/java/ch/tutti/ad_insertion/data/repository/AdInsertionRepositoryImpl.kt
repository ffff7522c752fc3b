/*
 * Serves the ad insertion repository contract by forwarding each call to one injected network
 * request and returning that request's Result. Arguments are packed into the matching params
 * object before execute is called, and fetchConfig passes Unit. The class keeps no state of its
 * own, so its methods can be called in any order. Only fetchCategoryConfig reshapes the response,
 * picking one list out of a keyed map.
 */
package ch.tutti.ad_insertion.data.repository

import android.net.Uri

import ch.tutti.ad_insertion.data.datasources.AiCategoryConfigParams
import ch.tutti.ad_insertion.data.datasources.CreateListingParams
import ch.tutti.ad_insertion.data.datasources.RotateListingImageParams
import ch.tutti.ad_insertion.data.datasources.UpdateListingParams
import ch.tutti.ad_insertion.data.datasources.UploadNewListingImageParams
import ch.tutti.common_domain.entities.adinsertion.ImageRotate
import ch.tutti.common_domain.entities.adinsertion.ImageUpload
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.forms.FormInputState
import ch.tutti.common_domain.entities.forms.FormItem.FormInputItem
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.data.network.NetworkRequest

/**
 * Each constructor parameter handles exactly one endpoint, and its second type argument is the
 * input that endpoint's execute takes.
 */
class AdInsertionRepositoryImpl(
    private val fetchAdInsertionConfigNetworkRequest: NetworkRequest<List<FormInputItem>, Unit>,
    private val fetchAiCategoryConfigNetworkRequest: NetworkRequest<Map<String, List<FormInputItem>>, AiCategoryConfigParams>,
    private val createListingNetworkRequest: NetworkRequest<NewItem, CreateListingParams>,
    private val fetchPromotionOptionsNetworkRequest: NetworkRequest<List<PromotionOption>, String>,
    private val fetchListingStatesNetworkRequest: NetworkRequest<List<FormInputState>, String>,
    private val updateListingNetworkRequest: NetworkRequest<NewItem, UpdateListingParams>,
    private val uploadNewListingImageNetworkRequest: NetworkRequest<ImageUpload, UploadNewListingImageParams>,
    private val rotateListingImageNetworkRequest: NetworkRequest<ImageRotate, RotateListingImageParams>,
) : AdInsertionRepository {

    override suspend fun fetchConfig(): Result<List<FormInputItem>> = fetchAdInsertionConfigNetworkRequest.execute(Unit)

    override suspend fun fetchCategoryConfig(
        category: String,
        subCategory: String?,
        type: String,
    ): Result<List<FormInputItem>> {
        // The subcategory may be null and is passed through unchanged, while type is not sent to
        // the request and only selects a list afterwards.
        val result = fetchAiCategoryConfigNetworkRequest.execute(
            AiCategoryConfigParams(
                category = category,
                subcategory = subCategory,
            ),
        )
        // A successful map with no entry for type gives a success with an empty list, for example
        // key "offer" missing gives an empty list. A failed request keeps its exception, with a
        // plain Exception used if none is present.
        return result.getOrNull()
            ?.let { map ->
                Result.success(map[type].orEmpty())
            } ?: Result.failure(result.exceptionOrNull() ?: Exception())
    }

    /**
     * The commit flag is passed to the request unchanged, so what it changes on the server depends
     * on that request.
     */
    override suspend fun createListing(
        fieldsMap: Map<String, String>,
        commit: Boolean
    ): Result<NewItem> = createListingNetworkRequest.execute(
        CreateListingParams(
            fieldsMap = fieldsMap,
            commit = commit,
        ),
    )

    override suspend fun fetchPromotionOptions(categoryId: String): Result<List<PromotionOption>> =
        fetchPromotionOptionsNetworkRequest.execute(categoryId)

    override suspend fun fetchListingStates(adId: String): Result<List<FormInputState>> =
        fetchListingStatesNetworkRequest.execute(adId)

    /**
     * Unlike createListing, this targets an existing listing by adId and has no commit flag.
     */
    override suspend fun updateListing(
        fieldsMap: Map<String, String>,
        adId: String
    ): Result<NewItem> = updateListingNetworkRequest.execute(
        UpdateListingParams(
            fieldsMap = fieldsMap,
            adId = adId,
        ),
    )

    override suspend fun uploadImage(
        imageUri: Uri,
        rotation: Int,
    ): Result<ImageUpload> = uploadNewListingImageNetworkRequest.execute(
        UploadNewListingImageParams(
            imageUri = imageUri,
            rotation = rotation,
        ),
    )

    /**
     * The image URL is sent in the params field named file, together with the rotation value.
     */
    override suspend fun rotateImage(
        imageUrl: String,
        rotation: Int,
    ): Result<ImageRotate> = rotateListingImageNetworkRequest.execute(
        RotateListingImageParams(
            file = imageUrl,
            rotation = rotation,
        ),
    )
}
