package ch.tutti.data.api

import ch.tutti.data.model.Message
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Legacy (Rx) registration call of [ch.tutti.data.repository.authentication.AuthenticationDataSource];
 * the path and fields are those of authentication.data.datasources.AuthenticationApi.
 */
interface RegistrationApi {

    @FormUrlEncoded
    @POST("account.json")
    fun register(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirm") passwordConfirmation: String,
    ): Single<Message>
}
