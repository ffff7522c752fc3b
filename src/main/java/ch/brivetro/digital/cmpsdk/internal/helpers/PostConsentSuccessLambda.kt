package ch.brivetro.digital.cmpsdk.internal.helpers

import kotlin.jvm.functions.Function0

/**
 * Reports a successful post as (true, null).
 */
internal class PostConsentSuccessLambda(
    private val outer: PostConsentHelper.PostConsentCallback
) : Function0<Unit> {

    override fun invoke() {
        outer.callback?.invoke(true, null)
    }
}
