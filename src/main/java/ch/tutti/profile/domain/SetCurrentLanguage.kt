/*
 * Bridges the Rx Completable from SetCurrentLanguageRx into a suspend call. Completion becomes
 * Result.success and any error becomes Result.failure, so callers get a result instead of a thrown
 * exception.
 */
package ch.tutti.profile.domain

import ch.tutti.common_domain.entities.language.Language
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine

class SetCurrentLanguage(private val setCurrentLanguageRx: SetCurrentLanguageRx) {

    suspend operator fun invoke(language: Language): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            setCurrentLanguageRx(language).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // Cancelling the coroutine disposes the Rx subscription, so the chain is not
                    // left running after the caller has gone.
                    cont.invokeOnCancellation {
                        d.dispose()
                    }
                }

                override fun onComplete() {
                    cont.resume(Result.success(Unit), null)
                }

                override fun onError(e: Throwable) {
                    cont.resume(Result.failure(e), null)
                }
            })
        }
}
