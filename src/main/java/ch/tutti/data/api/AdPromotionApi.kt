/*
 * Declares Retrofit calls for checking a voucher, promoting an item and verifying a payment. Each
 * returns an RxJava Single that emits one parsed response or an error, and the request is sent
 * only once it is subscribed.
 */
package ch.tutti.data.api

import ch.tutti.data.model.promote.CheckVoucherResponse
import ch.tutti.dtos.ResponseMessageDto
import ch.tutti.dtos.promote.PendingTransactionDto

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AdPromotionApi {

    /**
     * Query parameters passed as null are left out of the URL, so a caller can send item_id,
     * payment_group_id, both or neither.
     */
    @GET("payment/check_voucher.json")
    fun checkVoucher(
        @Query("item_id") itemId: String? = null,
        @Query("payment_group_id") paymentGroupId: String? = null,
        @Query("code") voucherCode: String,
        @Query("promote_action") promoteAction: String
    ): Single<CheckVoucherResponse>

    /**
     * Form-encoded body: optional fields left null are omitted from the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("item/promote.json")
    fun promote(
        @Field("source_page") sourcePage: String,
        @Field("amount") amount: String,
        @Field("item_id") itemId: String,
        @Field("promote_action") promoteAction: String,
        @Field("paytype") paymentType: String? = null,
        @Field("voucher_code") voucher: String? = null,
        @Field("payment_group_id") paymentGroupId: String? = null
    ): Single<PendingTransactionDto>

    @FormUrlEncoded
    @POST("payment/verify.json")
    fun verifyPayment(
        @Field("paytype") paymentType: String,
        @Field("amount") amount: String,
        @Field("responsejson") devPayload: String?,
        @Field("refno") refno: String,
        @Field("signature") signature: String?
    ): Single<ResponseMessageDto>
}
