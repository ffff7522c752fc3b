package ch.brivetro.digital.cmpsdk.internal.helpers

import java.io.IOException

import kotlin.jvm.functions.Function0

/**
 * Passes the transport error to the caller with a null result.
 */
internal class PostConsentFailureLambda(
    private val outer: PostConsentHelper.PostConsentCallback,
    private val e: IOException,
) : Function0<Unit> {

    override fun invoke() {
        outer.callback?.invoke(null, e)
    }
}
