/*
 * Shows one promotion product with its bullets and child options, a voucher field and a pay
 * button, then reports the outcome to the hosting activity. The product from the fragment
 * arguments is turned into views once, in bindPromoteProduct. Clicks on the voucher button, the
 * pay button and the child rows become view events, which are merged into one stream handed to the
 * view model. The view model's states are observed and switch loaders, errors and enabled
 * controls. Child rows carry their Product as a tag, so a later state can mark the selected one by
 * equality.
 */
package ch.tutti.promote.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import ch.tutti.R
import ch.tutti.common_domain.entities.billing.FullDiscountCoupon
import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.ui.BaseFragment
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.databinding.FragmentPromoteDetailsBinding
import ch.tutti.promote.PromoteException
import ch.tutti.promote.iconResId
import ch.tutti.promote.priceInChf
import ch.tutti.promote.analytics.PromoteTracker
import ch.tutti.promote.details.event.InitializedState
import ch.tutti.promote.details.event.PromoteDetailsState
import ch.tutti.promote.details.event.PromoteDetailsViewEvent
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.ui.StateBar
import ch.tutti.ui.extensions.hideSoftKeyboard
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.extensions.visibleWhen
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromoteDetailsFragment : BaseFragment() {

    /**
     * Resolved on first access, not at construction; a missing key fails the require check with an
     * IllegalArgumentException. newInstance is what stores the value under ARG_ARGS.
     */
    private val promoteArgs: PromoteArgs by lazy {
        require(arguments?.containsKey(ARG_ARGS) == true) { "Missing promote args key" }
        requireArguments().getSerializable(ARG_ARGS) as PromoteArgs
    }

    private val binding by viewBinding(FragmentPromoteDetailsBinding::bind)

    /**
     * The hosting activity is passed to the view model as a Koin parameter, so this delegate must
     * not be read before the fragment is attached.
     */
    private val viewModel by viewModel<PromoteDetailsViewModel>(parameters = {
        parametersOf(requireActivity())
    })

    private val promoteTracker by inject<PromoteTracker>()

    /**
     * Tied to the activity's view with id host; if no activity is attached when first read, the
     * parameter passed is null.
     */
    private val stateBar by inject<StateBar> {
        parametersOf(activity?.findViewById<View>(R.id.host))
    }

    /**
     * The lazy strings need an attached context on first read, and the value is cached after that.
     */
    private val priceFormat: String by lazy {
        getString(R.string.chf_price_formatter_with_suffix)
    }

    private val callToActionFormat: String by lazy {
        getString(R.string.continue_with_formated_price)
    }

    private val send: String by lazy {
        getString(R.string.send)
    }

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Carries the events that don't come from RxView button clicks, namely ViewCreated and child
     * SelectProduct clicks, into the merged stream.
     */
    private val viewEvents = PublishSubject.create<ViewEvent>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_promote_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child rows must exist before states arrive, because updateSelectedProduct and
        // toggleControls walk promoteChildrenGroup's children.
        bindPromoteProduct(promoteArgs.product)
        bindViewModel()

        // A product without children is tracked with an empty list.
        promoteTracker.trackProductListFiltered(
            promoteArgs,
            promoteArgs.product?.children.orEmpty(),
        )
    }

    @SuppressLint("CheckResult")
    private fun bindViewModel() {
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            if (state is InitializedState) {
                updateSelectedProduct(state.state.product)
                updateCallToAction(state.state.priceInChf)
            }

            when (state) {
                is PromoteDetailsState.VoucherChecking -> {
                    toggleControls(enable = false)
                    showVoucherLoader()
                }

                is PromoteDetailsState.ProductUpdated -> {
                    toggleControls(enable = true)
                    resetVoucherInput()
                }

                is PromoteDetailsState.VoucherApplied -> {
                    toggleControls(enable = true)
                    showVoucherAppliedMessage()
                }

                is PromoteDetailsState.VoucherError -> {
                    toggleControls(enable = true)
                    displayVoucherError(state.exception)
                }

                is PromoteDetailsState.PromoteCompleted -> startPromoteCompletedScreen(if (state.state.price == 0) FullDiscountCoupon else GooglePlayPayment)

                is PromoteDetailsState.PromoteInProgress -> {
                    toggleControls(enable = false)
                    showSubmitLoader()
                    hideSoftKeyboard()
                }

                is PromoteDetailsState.PromoteError -> displayPromoteError(state.exception)

                else -> toggleControls(enable = true)
            }
        }

        // share() lets every subscriber inside the view model use one subscription to the click
        // sources instead of one each.
        viewModel.setupViewEvents(
            Observable.merge(
                RxView.clicks(binding.sendVoucherButton).map {
                    // The voucher text is read at click time, so the request carries whatever is
                    // typed at that moment.
                    PromoteDetailsViewEvent.VoucherRequest(binding.voucherInput.text.toString())
                },
                RxView.clicks(binding.submitButton).map { PromoteDetailsViewEvent.PayButtonClickEvent(promoteArgs) },
                viewEvents.hide(),
            ).share()
        )

        // A PublishSubject keeps no past items, so this first event is sent only after the merged
        // stream has been passed to setupViewEvents.
        viewEvents.onNext(
            PromoteDetailsViewEvent.ViewCreated(
                promoteArgs.orderID,
                promoteArgs.ad,
                promoteArgs.product,
                promoteArgs.sourcePage,
                promoteArgs.paymentGroupId,
            )
        )
    }

    private fun hideSoftKeyboard() {
        view?.hideSoftKeyboard()
    }

    private fun bindPromoteProduct(product: Product?) {
        // With no product, no views are filled and the layout keeps its defaults.
        val dto = product ?: return

        with(binding) {
            promoteHeader.setImageResource(dto.iconResId)
            promoteTitle.text = dto.title

            promoteSubtitle.text = dto.subtitle
            promoteSubtitle.visibleWhen { dto.subtitle.isNotNullNorEmpty() }

            promoteBody.text = dto.body
            promoteBody.visibleWhen { dto.body.isNotNullNorEmpty() }

            // Each bullet string becomes one inflated row appended to the container.
            dto.bullets?.forEach { createBulletItem(promoteBullets, it) }
            promoteBullets.visibleWhen { dto.bullets.isNotNullNorEmpty() }

            dto.children?.forEach { createChild(promoteChildrenGroup, it) }
            promoteChildrenGroup.visibleWhen { dto.children.isNotNullNorEmpty() }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createBulletItem(container: ViewGroup, item: String) {
        val view = this.inflater.inflate(R.layout.promote_bullet_item, container, false)
        val textView = view.findViewById<TextView>(R.id.promoteBulletText)
        textView.text = item
        container.addView(view)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun createChild(container: ViewGroup, productDto: Product) {
        // The row is inflated with attachToRoot set to false and added explicitly at the end,
        // after its click stream and tag are set.
        val view = this.inflater.inflate(R.layout.promote_child_item_button, container, false)

        val title = view.findViewById<TextView>(R.id.promoteProductTitle)
        title.text = productDto.title

        val subtitle = view.findViewById<TextView>(R.id.promoteProductSubtitle)
        subtitle.text = productDto.subtitle.orEmpty()
        subtitle.visibleWhen { productDto.subtitle.isNotNullNorEmpty() }

        val price = view.findViewById<TextView>(R.id.promoteProductPrice)
        // The integer CHF price is converted to Double because the format string expects a
        // floating-point argument.
        price.text = String.format(priceFormat, productDto.priceInChf().toDouble())

        // bindToLifecycle ends this subscription when the row view is detached, so clicks stop
        // emitting SelectProduct after that.
        RxView.clicks(view)
            .bindToLifecycle(view)
            .map { PromoteDetailsViewEvent.SelectProduct(productDto) }
            .subscribe { viewEvents.onNext(it) }

        // The tag lets updateSelectedProduct match the child to the selected product
        view.tag = productDto
        container.addView(view)
    }

    private fun updateSelectedProduct(productDto: Product?) {
        binding.promoteChildrenGroup.children.forEach { view ->
            val radio = view.findViewById<RadioButton>(R.id.promoteProductRadio)
            // Uses Product equality; a null selected product unchecks every row.
            radio.isChecked = view.tag == productDto
        }
    }

    /**
     * Hides the submit spinner and restores the button text that showSubmitLoader blanked.
     */
    private fun updateCallToAction(priceInChf: Int) = with(binding) {
        submitProgressBar.visibility = View.GONE
        submitButton.text = String.format(callToActionFormat, priceInChf.toDouble())
    }

    private fun showVoucherLoader() = with(binding) {
        clearErrors()

        voucherProgressBar.visibility = View.VISIBLE
        // The label is blanked so the spinner shows in the button's place.
        sendVoucherButton.text = ""
    }

    private fun showSubmitLoader() = with(binding) {
        clearErrors()

        submitProgressBar.visibility = View.VISIBLE
        submitButton.text = ""
    }

    private fun toggleControls(enable: Boolean) = with(binding) {
        sendVoucherButton.isEnabled = enable
        voucherInput.isEnabled = enable
        submitButton.isEnabled = enable

        // Child rows are disabled as well, so the selection can't change while a voucher check or
        // payment runs.
        promoteChildrenGroup.children.forEach { view ->
            view.isEnabled = enable
        }
    }

    private fun resetVoucherInput() = with(binding) {
        clearErrors()

        // Only the input method's composing state is cleared; the typed text stays in the field.
        voucherInput.clearComposingText()
        voucherHolder.visibility = View.VISIBLE
        voucherApplied.visibility = View.GONE
    }

    private fun showVoucherAppliedMessage() = with(binding) {
        // Undoes showVoucherLoader by hiding the spinner and putting back the send label.
        voucherProgressBar.visibility = View.GONE
        sendVoucherButton.text = send

        voucherHolder.visibility = View.GONE
        voucherApplied.visibility = View.VISIBLE
    }

    private fun showVoucherErrorMessage(message: String) = with(binding) {
        voucherProgressBar.visibility = View.GONE
        sendVoucherButton.text = send

        voucherInputLayout.error = message
    }

    /**
     * Re-enables the controls and hides the submit spinner, then reports the error through the
     * state bar.
     */
    private fun displayPromoteError(exception: PromoteException) = with(binding) {
        toggleControls(enable = true)
        submitProgressBar.visibility = View.GONE
        showStateBarError(exception)
    }

    private fun clearErrors() = with(binding) {
        voucherInputLayout.error = null
    }

    /**
     * Field errors come from InvalidVoucherCode, which uses the empty-code string, and from
     * DescriptiveException, which uses its own message; Unknown goes to the state bar instead.
     */
    private fun displayVoucherError(exception: PromoteException) {
        when (exception) {
            is PromoteException.InvalidVoucherCode -> {
                val error = getString(R.string.voucher_code_empty_error)
                showVoucherErrorMessage(error)
            }
            is PromoteException.DescriptiveException -> showVoucherErrorMessage(exception.errorMessage)

            is PromoteException.Unknown -> {
                // No field message fits here, so the spinner and label are restored by hand and
                // the voucher input is shown again.
                showStateBarError(exception)
                binding.voucherProgressBar.visibility = View.GONE
                binding.sendVoucherButton.text = send
                resetVoucherInput()
            }
        }
    }

    private fun showStateBarError(exception: PromoteException) {
        stateBar.showError(exception)
    }

    /**
     * RESULT_OK and the payment method (a voucher that made the price 0, else the store) tell the
     * calling activity the promotion finished; without an attached activity nothing happens.
     */
    private fun startPromoteCompletedScreen(paymentMethod: PaymentMethod) {
        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().putExtra(PromoteActivity.EXTRA_PAYMENT_METHOD, paymentMethod))
            finish()
        }
    }

    companion object {
        private const val ARG_ARGS = "promote-args"

        /**
         * Stores the arguments as a Serializable under ARG_ARGS, the key promoteArgs checks for
         * and reads.
         */
        fun newInstance(promoteArgs: PromoteArgs) = PromoteDetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_ARGS, promoteArgs)
            }
        }
    }
}
