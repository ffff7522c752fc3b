/*
 * Passes a transport-level IOException from the call to the caller's callback, with null as the
 * success flag.
 */
package ch.brivetro.digital.cmpsdk.internal.helpers

import java.io.IOException


internal class PostConsentFailureLambda(
    private val outer: PostConsentHelper.PostConsentCallback,
    private val e: IOException,
) : () -> Unit {

    override fun invoke() {
        outer.callback?.invoke(null, e)
    }
}
