/*
 * Passes an HTTP response outside the 2xx range to the caller's callback as a
 * NetworkErrorException naming the status code, with a null success flag.
 */
package ch.brivetro.digital.cmpsdk.internal.helpers

import android.accounts.NetworkErrorException


internal class PostConsentErrorLambda(
    private val outer: PostConsentHelper.PostConsentCallback,
    private val statusCode: Int,
) : () -> Unit {

    override fun invoke() {
        outer.callback?.invoke(null, NetworkErrorException("statusCode = $statusCode"))
    }
}
