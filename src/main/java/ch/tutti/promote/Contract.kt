/*
 * Declares the contracts between views and presenters in the promotion flow. A proxy screen shows
 * loading and then finishes, cancels or hands over to the regular promote path, and a first step
 * fetches promotion products and reports them or an error. A free bump dialog returns a stream of
 * DialogEvent choices from showDialog and takes the outcome through progressCompleted.
 */
package ch.tutti.promote

import ch.tutti.core.Presenter
import ch.tutti.promote.model.AvailablePromotions
import io.reactivex.Completable
import io.reactivex.Observable

interface Contract {

    interface PromoteProxyView {
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
        fun finishFreeBumpFlow()
        fun cancelFreeBumpFlow()
        fun proceedToRegularPromote()
    }

    interface PromoteProxyPresenter : Presenter

    interface PromoteStep1View {
        fun onPromotionProductsAvailable(availablePromotions: AvailablePromotions)
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
        fun onFetchPromotionProductsError(err: Throwable)
        fun onSubscriptionBannerClick()
    }

    interface PromoteStep1Presenter : Presenter {
        fun fetchPromoteProducts()
    }


    interface FreeBumpsDialog {
        fun showDialog(availableCount: Int, totalCount: Int): Observable<DialogEvent>
        fun progressCompleted(isSuccess: Boolean): Completable

        /**
         * The dialog's choices; the dialog itself also sends its own progress event through it.
         */
        interface DialogEvent {
            object UseFreeBump : DialogEvent
            object Cancel : DialogEvent
            object UseRegularVF : DialogEvent
        }
    }
}
