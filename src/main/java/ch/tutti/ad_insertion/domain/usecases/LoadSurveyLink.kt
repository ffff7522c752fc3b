/*
 * Bridges the Rx Maybe from LoadSurveyLinkRx into a coroutine. Each of the three terminal signals
 * is turned into a Result, so an upstream error reaches the caller as Result.failure rather than
 * being thrown.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 *  Suspending wrapper around [LoadSurveyLinkRx]; an empty result yields a successful null.
 */
class LoadSurveyLink(
    private val loadSurveyLinkRx: LoadSurveyLinkRx,
) {

    suspend operator fun invoke(
        confirmationInfo: ConfirmationInfo,
    ): Result<SurveyLink?> = suspendCancellableCoroutine { cont ->
        loadSurveyLinkRx(
            confirmationInfo
        )
            .subscribe(object : MaybeObserver<SurveyLink> {
                override fun onSubscribe(d: Disposable) {
                    // Cancelling the coroutine disposes the Rx subscription, so the remote-config
                    // fetch upstream is stopped too.
                    cont.invokeOnCancellation { d.dispose() }
                }

                override fun onSuccess(t: SurveyLink) {
                    cont.resume(Result.success(t), null)
                }

                override fun onError(e: Throwable) {
                    cont.resume(Result.failure(e), null)
                }

                override fun onComplete() {
                    // Completion without a value means LoadSurveyLinkRx filtered the survey out.
                    cont.resume(Result.success(null), null)
                }
            })
    }
}
