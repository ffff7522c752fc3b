/*
 * Retrofit endpoints for subscriptions: three GETs read the active subscription, plans and bump
 * count, and one POST sends a verification.
 */
package ch.tutti.subscriptions.data.datasources

import ch.tutti.common_domain.entities.subscription.SubscriptionVerification
import ch.tutti.dtos.ResponseMessageDto
import ch.tutti.dtos.subscriptions.AvailableBumpsDto
import ch.tutti.dtos.subscriptions.PlansDto
import ch.tutti.dtos.subscriptions.SubscriptionDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubscriptionApi {

    /**
     * Returning Response means non-2xx codes come back as values, not exceptions, so callers must
     * check them.
     */
    @GET("subscriptions/mySubscription")
    suspend fun getActiveSubscription(): Response<SubscriptionDto>

    @GET("subscriptions/plans/")
    suspend fun getSubscriptionPlans(): Response<PlansDto>

    @GET("subscriptions/myAvailableBumps")
    suspend fun getFreeBumpCount(): Response<AvailableBumpsDto>

    /**
     * The SubscriptionVerification argument is serialized as the request body.
     */
    @POST("subscriptions/googleplay")
    suspend fun verifySubscription(@Body subscriptionVerification: SubscriptionVerification): Response<ResponseMessageDto>
}
