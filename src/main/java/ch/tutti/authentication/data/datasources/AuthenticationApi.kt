/*
 * Retrofit declarations for account login, registration, password reset and password validation,
 * each sending form-encoded fields by POST. Each call is a suspend function that returns the raw
 * Response with a nullable body type, so callers check the status and error body themselves.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.api.models.accounts.Info2Dto
import ch.tutti.authentication.data.dtos.ValidatePasswordResponseDto
import ch.tutti.dtos.ResponseMessageDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthenticationApi {
    @FormUrlEncoded
    @POST("account/auth.json")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String,
    ): Response<Info2Dto?>

    @FormUrlEncoded
    @POST("account.json")
    suspend fun register(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("password_confirm") passwordConfirmation: String,
    ): Response<ResponseMessageDto?>

    @FormUrlEncoded
    @POST("account/forgot.json")
    suspend fun resetPassword(
        @Field("email") email: String,
    ): Response<ResponseMessageDto?>

    /**
     * Unlike the other endpoints, this path has no .json suffix.
     */
    @FormUrlEncoded
    @POST("account/validatePassword")
    suspend fun validatePassword(
        @Field("password") password: String,
    ): Response<ValidatePasswordResponseDto?>
}
