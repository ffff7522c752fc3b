/*
 * Drives a subscription purchase screen by rendering state from SubscriptionsViewModel, sending
 * user actions to it as events and reacting to its one-shot effects. onViewCreated starts
 * collecting state and then wires up the views. onResume reports ScreenOpened each time the screen
 * comes to the front. A Loaded state rebuilds the plan spinner only when its product list changes,
 * and it inflates feature rows only when the plan changes, using the spinnerAdapter and plan
 * fields as the record of what is already shown. Effects lead to navigation, the re-verification
 * dialog, the error bar or a launch of the authentication screen, whose OK result finishes the
 * purchase.
 */
package ch.tutti.subscriptions.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.marketing.domain.PauseMarketingInAppMessages
import ch.tutti.subscriptions.R
import ch.tutti.subscriptions.databinding.FragmentSubscriptionsBinding
import ch.tutti.subscriptions.domain.entity.SubscriptionInfoItem
import ch.tutti.subscriptions.view.adapters.SubscriptionPlanSpinnerAdapter
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem
import ch.tutti.subscriptions.ui.purchase_success.PurchaseSuccessState
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SubscriptionsFragment : BaseFragment2<SubscriptionsViewState, SubscriptionsViewEvent, SubscriptionsViewEffect>(R.layout.fragment_subscriptions) {

    /**
     * Binds to the view that the base class inflates from R.layout.fragment_subscriptions, so it
     * is only usable while that view exists.
     */
    private val binding: FragmentSubscriptionsBinding by viewBinding(FragmentSubscriptionsBinding::bind)

    /**
     * Holds the plan whose feature rows are on screen. It stays null until the first Loaded state,
     * so the first plan is always rendered.
     */
    private var plan: Plan? = null

    /**
     * This is created on the first Loaded state. The spinner's selection listener indexes into
     * this adapter's items, so it must be the same adapter the spinner is showing.
     */
    private lateinit var spinnerAdapter: SubscriptionPlanSpinnerAdapter

    /**
     * The StateBar is resolved on first use with the root container as a parameter, so it must
     * first be used while the view binding is valid.
     */
    private val stateBar by inject<StateBar>(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(binding.rootContainer)
    }

    /**
     * The dialog is built once per fragment instance, and its buttons only turn clicks into view
     * model events. Progress and error display are driven later by effects.
     */
    private val verificationRequiredDialog: VerificationRequiredDialog by lazy {
        VerificationRequiredDialog(
            context = requireContext(),
            onReVerifyClicked = { purchase ->
                viewModel.onNewEvent(SubscriptionsViewEvent.ReVerifySubscription(purchase))
            },
            onCancel = {
                viewModel.onNewEvent(SubscriptionsViewEvent.ReVerificationCancelled)
            },
        )
    }

    /**
     * The view model receives the TUTTI_PLUS plan id and the hosting activity as construction
     * parameters.
     */
    override val viewModel: SubscriptionsViewModel by viewModel { parametersOf(PlanId.TUTTI_PLUS, requireActivity()) }

    private val subscriptionsNavigator: SubscriptionsNavigator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val pauseMarketingInAppMessages: PauseMarketingInAppMessages by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * The launcher is registered as a property initializer because activity result launchers must
     * be registered before the fragment is created.
     */
    private val authActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResultWhenResumed(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onNewEvent(SubscriptionsViewEvent.CompletePurchase)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hands over the fragment lifecycle so that marketing in-app messages stay paused while
        // this screen is active.
        pauseMarketingInAppMessages.invoke(lifecycle)

        // State collection is bound before the views are configured.
        bindViewModelEvents()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, including the return from the authentication screen, so
        // the view model sees each time the screen becomes visible.
        viewModel.onNewEvent(SubscriptionsViewEvent.ScreenOpened)
    }

    override fun handleEffect(effect: SubscriptionsViewEffect) {
        when (effect) {
            is SubscriptionsViewEffect.StateBarErrorMessage -> stateBar.showError(resId = effect.stringResId)
            SubscriptionsViewEffect.SubscriptionAlreadyPurchased -> showAlreadySubscribedScreen()
            SubscriptionsViewEffect.SubscriptionPurchaseSuccess -> showSuccessScreen()
            is SubscriptionsViewEffect.VerificationNeeded -> verificationRequiredDialog.showDialog(effect.purchase)
            SubscriptionsViewEffect.RequireAuthentication -> startAuthentication()
            SubscriptionsViewEffect.ShowReVerificationLoading -> verificationRequiredDialog.showProgress()
            SubscriptionsViewEffect.ShowReVerificationError -> verificationRequiredDialog.showError()
            SubscriptionsViewEffect.ShowNoInternetError -> stateBar.showError(resId = R.string.no_internet_connection)
        }
    }

    private fun setupViews() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        // Back in the toolbar goes through the activity's back handling rather than the nav
        // controller.
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        binding.subscribeBtn.setOnClickListener { viewModel.onNewEvent(SubscriptionsViewEvent.PurchaseClicked) }

        with(binding.subscriptionPlanSpinner) {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The position indexes the same list that was given to the current adapter,
                    // and each entry is cast to SubscriptionProductItem.
                    viewModel.onNewEvent(SubscriptionsViewEvent.SubscriptionChosen(spinnerAdapter.items[position] as SubscriptionProductItem))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // nothing to do
                }
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun initFeatureInfo(plan: Plan) {
        // There are always two feature rows, the image limit and the free monthly bumps, each
        // filled with a value from the plan.
        val featuresItems = arrayListOf(
            SubscriptionInfoItem(
                icon = R.drawable.ic_plus_bilder,
                title = getString(R.string.platform_plus_feature_title_1, plan.features.maxImages),
                description = getString(R.string.platform_plus_feature_desc_1)
            ),
            SubscriptionInfoItem(
                icon = R.drawable.ic_plus_bump,
                title = getString(R.string.platform_plus_feature_title_2),
                description = getString(R.string.platform_plus_feature_desc_2, plan.features.freeBumpsPerMonth)
            )
        )

        // The no-ads row is added only when the plan includes it, giving three rows instead of
        // two.
        if (plan.features.noAdvertisements) {
            featuresItems.add(
                SubscriptionInfoItem(
                    icon = R.drawable.ic_plus_noads,
                    title = getString(R.string.platform_plus_feature_title_3),
                    description = getString(R.string.platform_plus_feature_desc_3)
                )
            )
        }

        // Inflating with attachToRoot set to true returns the holder rather than the new row, so
        // each row is read back from the holder by its child index.
        featuresItems.forEachIndexed { index, featuresModel ->
            layoutInflater.inflate(R.layout.subscription_features_item, binding.subscriptionFeaturesHolder, true)
            val view = binding.subscriptionFeaturesHolder.getChildAt(index)
            view.findViewById<ImageView>(R.id.subscriptionFeatureIcon).setImageResource(featuresModel.icon)
            view.findViewById<TextView>(R.id.subscriptionFeatureTitle).text = featuresModel.title
            view.findViewById<TextView>(R.id.subscriptionFeatureDescription).text = featuresModel.description
        }
    }

    private fun bindViewModelEvents() = with(viewModel) {
        // Collection is tied to the view lifecycle, so updates stop when the view is destroyed and
        // restart with a new view.
        viewState.collectState(viewLifecycleOwner) {
            when (it) {
                SubscriptionsViewState.Loading -> {
                    showLoadingBar()
                }
                // An Error state leaves whatever is on screen unchanged.
                SubscriptionsViewState.Error -> Unit
                is SubscriptionsViewState.Loaded -> handleLoadedState(it)
            }
        }
    }

    private fun showAlreadySubscribedScreen() {
        findNavController().navigate(
            SubscriptionsFragmentDirections.actionSubscriptionsFragmentToPurchaseSuccessFragment(
                purchaseSuccessState = PurchaseSuccessState.ALREADY_SUBSCRIBED
            )
        )
    }

    private fun showSuccessScreen() {
        findNavController().navigate(
            SubscriptionsFragmentDirections.actionSubscriptionsFragmentToPurchaseSuccessFragment(
                purchaseSuccessState = PurchaseSuccessState.STATUS_OK
            )
        )
    }

    private fun handleLoadedState(state: SubscriptionsViewState.Loaded) {
        // A Loaded state can still carry a loading flag, for example during a purchase, and only
        // the loader overlay follows it.
        if (state.loading) {
            showLoadingBar()
        } else {
            hideLoadingBar()
        }

        // The adapter is replaced only on first use or when the item list is unequal. Re-emitting
        // an equal list keeps the existing adapter, so the spinner keeps its current selection.
        if (!::spinnerAdapter.isInitialized || state.productItems != spinnerAdapter.items) {
            spinnerAdapter = SubscriptionPlanSpinnerAdapter(
                context = requireContext(),
                dropdownResource = R.layout.subscription_plan_spinner_dropdown,
                itemResource = R.layout.subscription_plan_spinner_item,
                items = state.productItems
            )

            binding.subscriptionPlanSpinner.adapter = spinnerAdapter
        }

        // The subscribe button is enabled on every Loaded state, even while its loading flag is
        // set.
        binding.subscribeBtn.isEnabled = true

        // Comparing by equality means a re-emitted equal plan inflates no duplicate feature rows.
        if (plan != state.plan) {
            initFeatureInfo(state.plan)
            plan = state.plan
        }
    }

    private fun showLoadingBar() {
        binding.includeLoader.visibility = View.VISIBLE
    }

    private fun hideLoadingBar() {
        binding.includeLoader.visibility = View.GONE
    }

    private fun startAuthentication() {
        // The intent comes from the navigator, and the result is handled by authActivityLauncher.
        authActivityLauncher.launch(subscriptionsNavigator.createAuthIntent(this))
    }
}
