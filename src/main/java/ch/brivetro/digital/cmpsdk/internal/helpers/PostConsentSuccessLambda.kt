/*
 * Tells the caller's callback that the consent post succeeded: true, no error.
 */
package ch.brivetro.digital.cmpsdk.internal.helpers


internal class PostConsentSuccessLambda(
    private val outer: PostConsentHelper.PostConsentCallback
) : () -> Unit {

    override fun invoke() {
        outer.callback?.invoke(true, null)
    }
}
