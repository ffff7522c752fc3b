/*
 * Declares the Retrofit endpoints for creating and editing listings: loading form and category
 * configuration, submitting or updating form fields, uploading and rotating images, and fetching
 * promotion costs. Every call returns a Response, so an HTTP error status does not throw, and
 * callers check status and error body themselves.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.ad_insertion.data.dtos.PromotionOptionsDto
import ch.tutti.api.models.catparams.ParamsDto
import ch.tutti.api.models.forms.InputFieldsDto
import ch.tutti.dtos.adinsertion.ImageRotateDto
import ch.tutti.dtos.adinsertion.ImageUploadDto
import ch.tutti.dtos.adinsertion.LoadItemResponseDto
import ch.tutti.dtos.adinsertion.NewItemDto
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AdInsertionApi {
    @GET("/v10/config/newitem.json")
    suspend fun getConfig(): Response<InputFieldsDto>

    /**
     * Each map entry becomes one form-encoded field; CreateListingNetworkRequest adds commit=false
     * here when a submission should not commit.
     */
    @FormUrlEncoded
    @POST("/v10/item/new.json")
    suspend fun createListing(
        @FieldMap params: Map<String, String>,
    ): Response<NewItemDto>

    @FormUrlEncoded
    @POST("/v10/item/edit.json")
    suspend fun updateListing(
        @FieldMap params: Map<String, String>,
    ): Response<NewItemDto>

    @GET("/v10/item/load.json")
    suspend fun getAd(@Query("item_id") id: String): Response<LoadItemResponseDto>

    /**
     * Retrofit leaves out a null subcategory, so a category-only request sends just the category
     * query parameter.
     */
    @GET("/v10/config/category_params_newitem.json")
    suspend fun getCategoryConfig(
        @Query("category") category: String,
        @Query("subcategory") subCategory: String?,
    ): Response<ParamsDto>

    /**
     * The image travels as one multipart part, whose name and content type come from the
     * caller-built MultipartBody.Part.
     */
    @Multipart
    @POST("/v10/item/imageUpload")
    suspend fun uploadImage(
        @Part image: MultipartBody.Part,
    ): Response<ImageUploadDto>

    @FormUrlEncoded
    @POST("/v10/image_rotate.json")
    suspend fun rotateImage(
        @FieldMap params: Map<String, String>,
    ): Response<ImageRotateDto>

    @GET("/v10/item/promote/costs.json")
    suspend fun getPromotionOptions(@Query("category") categoryId: String): Response<PromotionOptionsDto>
}
