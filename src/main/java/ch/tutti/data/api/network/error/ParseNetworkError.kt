/*
 * Turns throwables from network calls into NetworkException subtypes. map(Throwable) sorts them by
 * exception type and sends HTTP errors to map(HttpException), which picks a mapper by status code.
 * Most status mappers read the error body and decode it with Moshi into a DTO that they attach to
 * the exception. A missing, empty or undecodable body becomes null instead of an error, so a
 * matching exception is still produced. The Moshi instance is the only state.
 */
package ch.tutti.data.api.network.error

import ch.tutti.api.models.errors.ActionErrorDto
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.api.models.errors.MaintenanceErrorDto
import ch.tutti.data.api.network.AuthenticationException
import ch.tutti.data.api.network.ConflictException
import ch.tutti.data.api.network.HttpCallFailureException
import ch.tutti.data.api.network.MaintenanceModeException
import ch.tutti.data.api.network.NetworkException
import ch.tutti.data.api.network.NoNetworkException
import ch.tutti.data.api.network.NotFoundException
import ch.tutti.data.api.network.ServerUnreachableException

import com.squareup.moshi.Moshi

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset

import retrofit2.HttpException

class ParseNetworkError internal constructor(
    private val moshi: Moshi
) {
    /**
     * With operator invoke, an instance can be called like a function, which is how
     * RxCallAdapterWrapper uses it.
     */
    operator fun invoke(error: Throwable): NetworkException = map(error, moshi)

    /**
     * Rethrowing inside try lets catch clauses act as a type switch. An IOException raised by the
     * interceptors carries the authentication or geo-block exception as its cause, which is passed
     * on as is; other IOExceptions count as no network. Any other throwable escapes from the
     * rethrow itself, so the cast below only ever sees one of the mapped results.
     */
    private fun map(error: Throwable, moshi: Moshi): NetworkException {
        var networkException: Throwable? = null
        try {
            throw error
        } catch (socket: SocketTimeoutException) {
            networkException = NoNetworkException(socket)
        } catch (dns: UnknownHostException) {
            networkException = ServerUnreachableException(dns)
        } catch (server: HttpException) {
            // The static type here is HttpException, so this call resolves to the status-code
            // overload rather than recursing into this method.
            networkException = map(server, moshi)
        } catch (io: IOException) {
            networkException = io.cause as? NetworkException ?: NoNetworkException(io)
        }
        return networkException as NetworkException
    }

    /**
     * 401, 409, 503, 403 and 404 each get their own type. Any other status, such as 400 or 500,
     * becomes an HttpCallFailureException carrying an ErrorBodyDto.
     */
    private fun map(error: HttpException, moshi: Moshi): NetworkException = when (error.code()) {
        // Wrapper matching 401 http status.
        HttpURLConnection.HTTP_UNAUTHORIZED -> mapUnauthorizedException(
            error,
            moshi
        )

        // Wrapper matching 409 http status.
        HttpURLConnection.HTTP_CONFLICT -> mapConflictException(error, moshi)
        // Wrapper matching 503 http status.
        HttpURLConnection.HTTP_UNAVAILABLE -> mapMaintenanceModeException(error, moshi)

        // Wrapper matching 403 http status.
        HttpURLConnection.HTTP_FORBIDDEN -> mapForbiddenException(error, moshi)
        // 404 is the only dedicated status that is mapped without reading the error body.
        HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException(error)
        else -> mapHttpCallFailureException(error, moshi)
    }

    private fun mapHttpCallFailureException(error: HttpException, moshi: Moshi): HttpCallFailureException {
        // Reads the whole error body as text in the platform default charset. A missing or empty
        // body skips decoding, and JSON that fails to parse also leaves body null.
        val body = error.response()
            ?.errorBody()
            ?.source()
            ?.readString(Charset.defaultCharset())
            ?.takeIf { it.isNotEmpty() }
            ?.let { body ->
                try {
                    // If the body is the JSON literal null, fromJson returns null and the cast to
                    // a non-null type throws. The catch then turns that into null as well.
                    moshi.adapter(ErrorBodyDto::class.java).fromJson(body) as ErrorBodyDto
                } catch (e: Exception) {
                    println(e)
                    null
                }
            }

        return HttpCallFailureException(
            error = error,
            body = body
        )
    }

    /**
     * Follows the same steps as mapHttpCallFailureException, but decodes ActionErrorDto for a 409
     * conflict.
     */
    private fun mapConflictException(error: HttpException, moshi: Moshi): NetworkException {
        val actionErrorBody = error.response()
            ?.errorBody()
            ?.source()
            ?.readString(Charset.defaultCharset())
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                try {
                    moshi.adapter(ActionErrorDto::class.java).fromJson(it) as ActionErrorDto
                } catch (e: Exception) {
                    println(e)
                    null
                }
            }
        return ConflictException(error, actionErrorBody)
    }

    /**
     * Forbidden and unauthorized both decode ErrorBodyDto through extractExceptionMessage and
     * differ only in the exception type they build.
     */
    private fun mapForbiddenException(error: HttpException, moshi: Moshi): AuthenticationException.ForbiddenException {
        val forbidden = extractExceptionMessage<ErrorBodyDto, AuthenticationException.ForbiddenException>(error, moshi) { httpError, errorBody ->
            AuthenticationException.ForbiddenException(httpError, errorBody)
        }
        return forbidden
    }

    private fun mapUnauthorizedException(error: HttpException, moshi: Moshi): AuthenticationException.UnauthorizedException {
        val unauthorized = extractExceptionMessage<ErrorBodyDto, AuthenticationException.UnauthorizedException>(error, moshi) { httpError, errorBody ->
            return@extractExceptionMessage AuthenticationException.UnauthorizedException(httpError, errorBody)
        }
        return unauthorized
    }

    private fun mapMaintenanceModeException(error: HttpException, moshi: Moshi): MaintenanceModeException {
        // Only the url of MaintenanceErrorDto is kept. It is null when the body is missing or
        // cannot be decoded.
        val maintenanceError = extractExceptionMessage<MaintenanceErrorDto, MaintenanceModeException>(error, moshi) { httpException,
                                                                                                               errorBody ->
            return@extractExceptionMessage MaintenanceModeException(error, errorBody?.url  )
        }
        return maintenanceError
    }

    /**
     * Reified T lets T::class.java be resolved at each call site, which is why the function must
     * be inline. The mapper receives a null body on any read or decode failure, so the caller
     * always gets an R.
     */
    private inline fun <reified T, R> extractExceptionMessage(
        error: HttpException,
        moshi: Moshi,
        crossinline mapper: (error: HttpException, message: T?) -> R
    ): R {
        val body = error.response()
            ?.errorBody()
            ?.source()
            ?.readString(Charset.defaultCharset())
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                try {
                    moshi.adapter(T::class.java).fromJson(it) as T
                } catch (e: Exception) {
                    println(e)
                    null
                }
            }

        return mapper(error, body)
    }
}
