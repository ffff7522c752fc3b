/*
 * Runs the promotion-selection step of ad insertion as a Compose screen driven by
 * SelectPromotionViewModel. The UI and back presses send events to the view model, and its effects
 * return through handleEffect, which shows dialogs and error bars, tracks analytics, opens the
 * promote flow or navigates to the saved-ad screen, with or without promotion details. The promote
 * flow's result comes back as a PromotionCompleted event carrying the payment method, if one was
 * returned. One order id per fragment instance is shared by the cancel-tracking path and the
 * payment path, so both report the same order.
 */
package ch.tutti.ad_insertion.ui.promote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.ad_insertion.AdInsertionGraphDirections
import ch.tutti.ad_insertion.AdInsertionTracker
import ch.tutti.ad_insertion.R
import ch.tutti.ad_insertion.ui.AdInsertionNavigator
import ch.tutti.ad_insertion.ui.promote.extensions.asProduct
import ch.tutti.ad_insertion.ui.promote.extensions.getTitle
import ch.tutti.ad_insertion.ui.promote.extensions.toPromoteArgs
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.UUID

class SelectPromotionFragment :
    BaseFragment2<SelectPromotionScreenState, SelectPromotionEvent, SelectPromotionEffect>() {

    private val promoteTracker: AdInsertionTracker by inject()

    override val viewModel: SelectPromotionViewModel by viewModel()

    private val adInsertionNavigator: AdInsertionNavigator by inject()

    /**
     * Created once per fragment instance and not saved in any bundle, so a recreated fragment gets
     * a new id.
     */
    private val orderId: String = UUID.randomUUID().toString()
    /**
     * Resolved lazily with the activity's nav host view as a parameter; requireActivity throws if
     * this is first touched while the fragment is detached.
     */
    private val stateBar: StateBar by inject {
        parametersOf(requireActivity().findViewById(R.id.nav_host_fragment))
    }

    /**
     * Every result is forwarded, whatever its result code; a missing data intent or missing extra
     * gives a null payment method in the event.
     */
    private val promoteActivityLauncher =
        registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onNewEvent(
                SelectPromotionEvent.PromotionCompleted(
                    result.data?.getSerializableExtra(adInsertionNavigator.PROMOTE_REQUEST_EXTRA_PAYMENT_METHOD) as PaymentMethod?
                )
            )
        }

    /**
     * Several branches read viewModel.currentState when the effect is handled, not when it was
     * emitted, so the ad type used is whatever the state holds at that moment.
     */
    override fun handleEffect(effect: SelectPromotionEffect) {
        when (effect) {
            is SelectPromotionEffect.OpenPromoteScreen -> continueToPayment(
                effect.newItem,
                effect.promotionOption
            )
            is SelectPromotionEffect.OpenAdSavedWhenNotPromoting -> onAdPostedWithoutPromotion(
                effect.newItem
            )
            is SelectPromotionEffect.OpenConfirmPromotionDialog -> {
                // Confirm sends ConfirmPromotionClicked with the option the dialog hands back;
                // cancel does nothing and leaves the screen as it is.
                PromotionOptionDetailsDialog(requireContext())
                    .showDialog(
                        selectedPromotionOption = effect.option,
                        adType = viewModel.currentState.adType,
                        onConfirmClicked = {
                            viewModel.onNewEvent(
                                SelectPromotionEvent.ConfirmPromotionClicked(
                                    option = it
                                )
                            )
                        },
                        onCancelClicked = {}
                    )
            }
            is SelectPromotionEffect.ShowErrorLoadingPromotionOptions -> {
                // A message from the effect is shown verbatim, otherwise a generic string; both
                // variants offer a retry that sends RetryOptionsFetch.
                effect.message?.let {
                    stateBar.showError(
                        string = it,
                        actionResId = R.string.retry,
                        action = {
                            viewModel.onNewEvent(SelectPromotionEvent.RetryOptionsFetch)
                        }
                    )
                } ?: stateBar.showError(
                    resId = R.string.something_went_wrong,
                    actionResId = R.string.retry,
                    action = {
                        viewModel.onNewEvent(SelectPromotionEvent.RetryOptionsFetch)
                    }
                )
            }
            is SelectPromotionEffect.ShowGenericError -> {
                // Unlike the loading error above, this bar has no retry action.
                effect.message?.let {
                    stateBar.showError(string = it)
                } ?: stateBar.showError(resId = R.string.something_went_wrong)
            }
            // Back presses only reach this through the view model, which decides whether to emit
            // NavigateBack.
            SelectPromotionEffect.NavigateBack -> {
                findNavController().navigateUp()
            }
            is SelectPromotionEffect.TrackProductListView -> {
                // Each option is turned into a tracking product using the ad type carried in the
                // effect, not the current state.
                promoteTracker.trackProductListViewed(
                    promoteArgs = effect.newItem.toPromoteArgs(),
                    products = effect.options.map {
                        it.asProduct(
                            requireActivity(),
                            effect.adType
                        )
                    }
                )
            }
            is SelectPromotionEffect.OpenAdSavedAfterPromoting -> findNavController().navigate(
                AdInsertionGraphDirections
                    .actionGlobalAdSavedFragment(
                        ConfirmationInfo(
                            item = effect.newItem.item,
                            promotionOption = effect.selectedPromotionOption,
                            promotionName = effect.selectedPromotionOption.type.getTitle(
                                requireContext()
                            ),
                            paymentMethod = effect.paymentMethod,
                            message = effect.newItem.message ?: "",
                            isEditMode = false
                        )
                    )
            )
            is SelectPromotionEffect.ShowNoInternetError -> {
                stateBar.showError(resId = R.string.no_internet_connection)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Screen state is collected inside composition, so the screen recomposes as the view
        // model's state changes, and UI events go straight to onNewEvent.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val screenState = viewModel.collectViewState()
                    SelectPromotionScreen(screenState.value, viewModel::onNewEvent)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to the view's lifecycle, so it is only active while this
        // fragment's view is at least started; back presses become BackClicked and the view model
        // decides whether to emit NavigateBack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onNewEvent(SelectPromotionEvent.BackClicked)
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, including the return from the promote flow, so the view model can
        // receive ScreenOpened more than once.
        viewModel.onNewEvent(SelectPromotionEvent.ScreenOpened)
    }

    private fun onAdPostedWithoutPromotion(insertedAd: NewItem) {
        // Posting without promotion is tracked as a cancelled order under the same order id that a
        // payment would have used.
        promoteTracker.trackOrderCancelled(promoteArgs = insertedAd.toPromoteArgs().copy(orderID = orderId))
        // Without promotion the saved-ad screen gets a null option and payment method and an empty
        // promotion name; isEditMode is left to the constructor's default.
        findNavController().navigate(
            AdInsertionGraphDirections.actionGlobalAdSavedFragment(
                ConfirmationInfo(
                    item = insertedAd.item,
                    promotionOption = null,
                    promotionName = "",
                    paymentMethod = null,
                    message = insertedAd.message ?: ""
                )
            )
        )
    }

    private fun continueToPayment(insertedAd: NewItem, promotionOption: PromotionOption) {
        // Tracking args are built from the item, then the product is replaced with the chosen
        // option, using the current state's ad type, and the order id with this fragment's id.
        val promoteArgs = insertedAd.toPromoteArgs().copy(
            product = promotionOption.asProduct(requireActivity(), viewModel.currentState.adType),
            orderID = orderId
        )
        // The launcher registered above is passed along, so the promote flow's outcome returns as
        // PromotionCompleted.
        adInsertionNavigator.openPromote(requireContext(), promoteActivityLauncher, promoteArgs)
    }

    companion object {
        const val ARG_AD_PARAMS = "new-ad-params-arg"

        @JvmStatic
        fun newInstance(params: Map<String, String>) =
            SelectPromotionFragment().apply {
                arguments = Bundle().apply {
                    // The map is copied into a HashMap because putSerializable needs a
                    // Serializable value and a general Map need not be one.
                    putSerializable(ARG_AD_PARAMS, HashMap(params))
                }
            }
    }
}
