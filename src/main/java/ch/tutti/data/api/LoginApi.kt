package ch.tutti.data.api

import ch.tutti.api.models.accounts.Info2
import ch.tutti.data.model.Message
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Legacy (Rx) sign-in calls of [ch.tutti.data.repository.authentication.AuthenticationDataSource];
 * the paths and fields are those of authentication.data.datasources.AuthenticationApi.
 */
interface LoginApi {

    @FormUrlEncoded
    @POST("account/auth.json")
    fun login(@Field("email") email: String, @Field("password") password: String): Single<Info2>

    @FormUrlEncoded
    @POST("account/forgot.json")
    fun resetPassword(@Field("email") email: String): Single<Message>
}
