/*
 * Declares the roles of the promotion screen. The presenter is asked to fetch payment methods. The
 * view shows loading, option, error and ad-posting results. The details dialog returns the option
 * as a Maybe.
 */
package ch.tutti.ai.promote

import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.api.models.ai.Newitem
import ch.tutti.core.Presenter

import io.reactivex.Maybe

interface Contract {

    enum class AdType {
        SELL, BUY, LET, RENT, OTHER
    }

    interface PromotionPresenter : Presenter {

        fun fetchPaymentMethods()
    }

    interface PromotionView {

        fun showLoadingIndicator()

        fun hideLoadingIndicator()

        fun showPromotionOptions(options: List<PromotionOption>)

        fun onFetchPaymentOptionsError(throwable: Throwable)

        fun showErrorConnectivity()

        fun onPostAdError(throwable: Throwable)

        fun continueToPayment(item: Newitem, promotionOption: PromotionOption)

        fun onAdPostedWithoutPromotion(item: Newitem, isPostSuccessful: Boolean)

    }

    interface PromotionOptionDetailsDialog {

        fun showDialog(promotionOption: PromotionOption, adType: AdType): Maybe<PromotionOption>
    }

    class ViewEvents {

        /**
         * Emitted by PromotionProductsAdapter on its output stream when a row is tapped, carrying
         * that row's option.
         */
        class OptionSelected(val option: PromotionOption)
    }
}
