/*
 * Verifies a Google Play subscription and reads the active subscription, the available plans and
 * the free bump count. Each call emits its decoded result once.
 */
package ch.tutti.data.api

import ch.tutti.data.model.Message
import ch.tutti.data.model.promote.AvailableBumps
import ch.tutti.data.model.subscription.Plans
import ch.tutti.data.model.subscription.Subscription
import ch.tutti.data.model.subscription.SubscriptionVerification
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubscriptionApi {

    /**
     * The converter turns the verification object into the request body, and the reply is a plain
     * Message rather than a Subscription.
     */
    @POST("subscriptions/googleplay")
    fun verifySubscription(@Body subscriptionVerification: SubscriptionVerification): Single<Message>

    @GET("subscriptions/mySubscription")
    fun getActiveSubscription(): Single<Subscription>

    @GET("subscriptions/plans/")
    fun getSubscriptionPlans(): Single<Plans>

    @GET("subscriptions/myAvailableBumps")
    fun getFreeBumpCount(): Single<AvailableBumps>
}
