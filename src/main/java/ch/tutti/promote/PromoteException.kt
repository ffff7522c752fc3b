/*
 * Turns any failure from the promote flow into a PromoteException subtype. Invalid voucher errors
 * pass through unchanged, and network errors with a descriptive body become DescriptiveException
 * with the server's message. Everything else becomes Unknown, which keeps the original throwable.
 */
package ch.tutti.promote

import ch.tutti.data.api.network.DescriptiveNetworkException

open class PromoteException(origin: Throwable?) : Throwable() {

    object InvalidVoucherCode : PromoteException(IllegalArgumentException("Invalid Voucher code applied"))

    data class Unknown(val origin: Throwable?) : PromoteException(origin)

    data class DescriptiveException(val errorMessage: String, val origin: Throwable? = null, val target: String? = null) : PromoteException(origin)

}

fun Throwable?.wrapAsPromoteException(): PromoteException {
    return when (val error = this) {
        is PromoteException.InvalidVoucherCode -> error
        is DescriptiveNetworkException -> error.extractMessage()
        else -> PromoteException.Unknown(error)
    }
}

/**
 * Prefers the body's top-level message. Without one, it uses the first entry of parameters and
 * records its parameter as target. With no body, or neither source, it falls back to Unknown.
 */
fun DescriptiveNetworkException.extractMessage(): PromoteException {
    val body = this.body
    return body?.let { errorBody ->
        errorBody.message?.let { PromoteException.DescriptiveException(it.message, this) }
            ?: errorBody.parameters.takeIf { it.isNotEmpty() }?.first()?.let {
                PromoteException.DescriptiveException(it.message, this, it.parameter)
            }
    } ?: PromoteException.Unknown(this)
}
