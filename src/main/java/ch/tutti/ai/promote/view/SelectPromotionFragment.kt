/*
 * Shows the promotion options for an ad being inserted and lets the user pick one or skip
 * promotion. onAttach reads the ad parameters and builds the adapter, then onViewCreated merges
 * the adapter's selection events with OK-button clicks into one stream for
 * SelectPromotionPresenter. The presenter calls back through the PromotionView methods to show
 * options, loading and errors, and to report the posted ad. A posted ad either goes straight to
 * AdInsertionActivity or is sent to PromoteActivity for payment, and onActivityResult forwards the
 * payment outcome. newlyInsertedAd is saved and restored across recreation because the OK button's
 * behaviour depends on whether it is set.
 */
package ch.tutti.ai.promote.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.ai.AdInsertionActivity
import ch.tutti.ai.promote.Contract
import ch.tutti.ai.promote.Contract.ViewEvents.OptionSelected
import ch.tutti.ai.promote.adapters.PromotionProductsAdapter
import ch.tutti.ai.promote.api.PromotionApiImpl
import ch.tutti.ai.promote.extensions.asProduct
import ch.tutti.ai.promote.extensions.getPromoteTitle
import ch.tutti.ai.promote.extensions.toPromoteArgs
import ch.tutti.ai.promote.model.OptionType
import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.ai.promote.presenter.SelectPromotionPresenter
import ch.tutti.ai.promote.view.dialogs.PromotionOptionDetailsDialog
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.api.models.ai.Newitem
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.promote.generateOrderId
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.ui.LoadingHelper
import ch.tutti.ui.activity.BaseActivity
import ch.tutti.ui.fragment.BaseFragment
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class SelectPromotionFragment : BaseFragment(), Contract.PromotionView {

    companion object {

        @JvmStatic
        fun newInstance(params: Map<String, String>): SelectPromotionFragment {
            return SelectPromotionFragment().apply {
                arguments = Bundle().apply {

                    //Bundle requires a Serializable-object, which is downcasting.
                    //So Java's generic type information is lost so we have to convert
                    //the given map explicitly to a HashMap
                    val map = HashMap<String, String>()
                    map.putAll(params)
                    // This key must match the one read back in onAttach.
                    putSerializable("new-ad-params-arg", map)
                }
            }
        }
    }

    private lateinit var adParams: Map<String, String>

    private val disposables = CompositeDisposable()
    /**
     * Generated once per fragment instance and reused by the list-view tracking, the cancel
     * tracking and the promote arguments, so those events share one order id.
     */
    private val orderId = generateOrderId()

    private lateinit var presenter: Contract.PromotionPresenter
    private lateinit var adapter: PromotionProductsAdapter
    private lateinit var loadingHelper: LoadingHelper

    private lateinit var optionsRecyclerView: RecyclerView

    /**
     * Null until continueToPayment sets it or saved state restores it. Its nullness decides which
     * of the two OK-button streams reacts to a click.
     */
    private var newlyInsertedAd: Newitem? = null
    private lateinit var adType: Contract.AdType
    /**
     * Remembered so that onActivityResult can report which option was paid for.
     */
    private var selectedPromotionOption: PromotionOption? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws if the fragment was built without newInstance, because arguments would be null.
        // The order of these three steps matters: adType is derived from adParams, and the adapter
        // needs adType.
        adParams = arguments!!.getSerializable("new-ad-params-arg") as Map<String, String>
        adType = retrieveAdType()
        adapter = PromotionProductsAdapter(context, adType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_promotion, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingHelper = LoadingHelper(this, view)

        optionsRecyclerView = view.findViewById<RecyclerView>(R.id.promotionOptionsList)
        // Stays hidden until showPromotionOptions delivers items.
        optionsRecyclerView.visibility = View.GONE
        optionsRecyclerView.adapter = adapter
        optionsRecyclerView.layoutManager = LinearLayoutManager(view.context)
        optionsRecyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(view.context, R.drawable.list_divider_thin)!!)
        })

        activity?.let {
            (it as BaseActivity).setActionBarTitle(adType.getPromoteTitle(it))
        }


        newlyInsertedAd = savedInstanceState?.getSerializable("created-ad") as Newitem?

        setHasOptionsMenu(true)

        val buttonOk = view.findViewById<View>(R.id.button_ok)
        // Both subscriptions listen to the same button with opposite filters, so each click takes
        // exactly one path. With an ad already posted, the click finishes without promotion.
        // Otherwise it becomes a NONE option for the presenter.
        disposables.add(RxView.clicks(buttonOk)
            .filter { newlyInsertedAd != null }
            .map { newlyInsertedAd!! }
            .subscribe { ad -> onAdPostedWithoutPromotion(ad, true) })

        val adapterOutput = adapter.outputEvents()
        val buttonInput = RxView.clicks(buttonOk)
            .filter { newlyInsertedAd == null }
            .map { PromotionOption(OptionType.NONE, null) }
            .map { OptionSelected(it) }

        // Everything the presenter receives from the view arrives through this single merged
        // stream.
        val viewEvents = Observable.merge(adapterOutput, buttonInput)
        val promotionApi = PromotionApiImpl(this@SelectPromotionFragment.getApi())
        val promotionDialog = PromotionOptionDetailsDialog(view.context)

        // The presenter gets a mutable copy, so changes it makes do not touch adParams.
        presenter = SelectPromotionPresenter(
            promotionApi,
            viewEvents,
            this,
            promotionDialog,
            adParams.toMutableMap(),
            AppSchedulers()
        )
        presenter.createSubscriptions()
        presenter.fetchPaymentMethods()
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter and the click subscriptions are rebuilt in every onViewCreated, so both
        // must be released here.
        disposables.clear()
        presenter.unsubscribe()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_send_chat)?.setVisible(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        newlyInsertedAd?.let { outState.putSerializable("created-ad", it) }
    }

    /**
     * Only TuttiApiErrorDispatcher errors are shown to the user. Any other error is only logged.
     */
    override fun onFetchPaymentOptionsError(err: Throwable) {
        createLogger().error("Cant access payment options", err)
        (err as? TuttiApiErrorDispatcher)?.let { handleApiError(it) }
    }

    override fun onPostAdError(err: Throwable) {
        createLogger().error("Cant access post ad", err)

        (err as? TuttiApiErrorDispatcher)?.let { handleApiError(it) }
    }

    override fun showErrorConnectivity() {
        loadingHelper.showErrorConnectivity(null)
    }

    override fun showLoadingIndicator() {
        loadingHelper.startLoading(true)
    }

    override fun hideLoadingIndicator() {
        loadingHelper.loadingComplete()
    }

    override fun showPromotionOptions(options: List<PromotionOption>) {
        optionsRecyclerView.visibility = View.VISIBLE
        adapter.setItems(options)

        activity?.let {
            // Each option is mapped to a tracking product for the current adType. Tracking is
            // skipped if the fragment is no longer attached.
            tracker.trackProductListViewed(
                orderId,
                null,
                options.map { o -> o.asProduct(it, adType) })
        }
    }

    /**
     * Tracks the order as cancelled under this fragment's orderId, then shows the inserted ad with
     * no option and no payment method.
     */
    override fun onAdPostedWithoutPromotion(insertedAd: Newitem, clickedOnOk: Boolean) {
        val args = insertedAd.toPromoteArgs().copy(orderId = orderId)
        tracker.trackOrderCanceled(args)

        (activity as AdInsertionActivity?)?.showAdInsertedFragment(insertedAd, null, null)
    }

    override fun continueToPayment(insertedAd: Newitem, promotionOption: PromotionOption) {
        // Stored before the activity check, so a later OK click or activity result can still find
        // the ad.
        newlyInsertedAd = insertedAd

        activity?.let {
            selectedPromotionOption = promotionOption
            val baseArgs = insertedAd.toPromoteArgs()
            val promoteArgs = baseArgs.copy(
                product = promotionOption.asProduct(it, adType),
                orderId = orderId
            )

            PromoteActivity.startPromoteActivity(this@SelectPromotionFragment, promoteArgs)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // 1604 is the request code used when starting PromoteActivity
        if (requestCode == 1604) {

            activity?.let { activity ->
                newlyInsertedAd?.let {
                    // The option and the payment method are reported only on RESULT_OK. For
                    // example, if the user backs out with RESULT_CANCELED, both are null, yet the
                    // ad is still shown as inserted.
                    val option = selectedPromotionOption.takeIf { resultCode == Activity.RESULT_OK }
                    val method = extractPaymentMethodFromResult(resultCode, data)

                    (activity as AdInsertionActivity)
                        .showAdInsertedFragment(it, option, method)
                }
            }
        }

    }

    /**
     * Returns null for any result other than RESULT_OK, or when data or its extra is missing.
     */
    private fun extractPaymentMethodFromResult(
        resultCode: Int,
        data: Intent?
    ): PaymentMethod? =
        if (resultCode == Activity.RESULT_OK)
            data?.getSerializableExtra("req_payment_method") as PaymentMethod?
        else
            null

    private fun handleApiError(error: TuttiApiErrorDispatcher) {
        // Shows the error through LoadingHelper without a retry action.
        loadingHelper.handleGeneralError(
            error,
            LoadingHelper.NO_RETRY,
            true, null
        )
    }

    /**
     * Maps the "type" parameter to an AdType. A missing or unrecognised value, such as "swap",
     * falls through to OTHER.
     */
    private fun retrieveAdType(): Contract.AdType = when (adParams["type"]) {
        "sell" -> Contract.AdType.SELL
        "let" -> Contract.AdType.LET
        "buy" -> Contract.AdType.BUY
        "rent" -> Contract.AdType.RENT
        else -> Contract.AdType.OTHER
    }
}
