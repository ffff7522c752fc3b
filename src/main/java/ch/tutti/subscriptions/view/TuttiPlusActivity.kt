/*
 * Shows the purchase screen for the TUTTI_PLUS plan by talking to a SubscriptionInfoViewModel in
 * both directions. User actions go out through a PublishSubject, and view model events come back
 * through an observer tied to this activity's lifecycle. When plans arrive, the spinner is filled,
 * the feature list is built and the subscribe button is enabled. Tapping subscribe first asks for
 * login. A successful login result sends a purchase event for the selected product. A success or
 * already-purchased event opens a result screen and closes this one.
 */
package ch.tutti.subscriptions.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer

import ch.tutti.R
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.billing.Subscription
import ch.tutti.data.model.subscription.Plan
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.subscriptions.model.SubscriptionInfoItem
import ch.tutti.subscriptions.view.adapters.SubscriptionPlanSpinnerAdapter
import ch.tutti.subscriptions.view.events.PurchasePlanEvent
import ch.tutti.subscriptions.view.events.SubscriptionAlreadyPurchased
import ch.tutti.subscriptions.view.events.SubscriptionPurchaseSuccess
import ch.tutti.subscriptions.viewmodel.SubscriptionInfoViewModel
import ch.tutti.subscriptions.viewmodel.events.SubscriptionPlanAvailable
import ch.tutti.ui.base.BaseActivity

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import kotlinx.android.synthetic.main.activity_subscripiton_tutti_plus.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TuttiPlusActivity : BaseActivity() {

    /**
     * A PublishSubject does not replay, so events emitted before the view model subscribes are
     * lost. The view model receives the hide() view, so it can only listen, not emit.
     */
    private val viewEvents: Subject<ViewEvent> = PublishSubject.create()

    /**
     * Stays null until the plans event arrives. onActivityResult sends no purchase while it is
     * null.
     */
    private var spinnerAdapter: SubscriptionPlanSpinnerAdapter? = null

    /**
     * Passes the plan id and this activity as parameters for building the view model.
     */
    private val viewModel: SubscriptionInfoViewModel by viewModel { parametersOf(PlanId.TUTTI_PLUS, this) }

    /**
     * The parameter lambda runs on first access, so the root container lookup only works after
     * setContentView.
     */
    private val stateBar: StateBar by inject { parametersOf(findViewById<CoordinatorLayout>(R.id.rootContainer)) }

    private fun bindViewModelEvents() {
        viewModel.events.observe(this, Observer { viewModelEvent ->
            viewModelEvent.let { viewEvent ->
                onViewModelEvent(viewEvent)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscripiton_tutti_plus)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The view model gets the outgoing event stream before this activity starts observing its
        // events.
        viewModel.setupViewEvents(viewEvents.hide())
        bindViewModelEvents()

        // Login comes first. The purchase itself is only emitted from onActivityResult once the
        // login screen returns RESULT_OK.
        subscribeBtn.setOnClickListener {
            AuthenticationActivity.requireLogin(this, REQUEST_CODE_LOGIN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled login or any other request code falls through with no purchase.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            spinnerAdapter?.let {
                // The spinner position indexes the adapter's product list, so choosing the second
                // plan reads the item at position 1.
                val item = it.getProductItem(subscriptionPlanSpinner.selectedItemPosition)
                viewEvents.onNext(PurchasePlanEvent(Subscription(item.price, item.productId)))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation closes the screen, and the result of super is still returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onViewModelEvent(it: ViewModelEvent) {
        // Used as a statement, so event types not listed here are ignored.
        when (it) {
            is SubscriptionPlanAvailable -> showSubscriptionPlans(it)
            is HideLoadingIndicator -> hideLoadingBar()
            is ShowLoadingIndicator -> showLoadingBar()
            is StateBarErrorMessage -> showStateBarError(it)
            is SubscriptionPurchaseSuccess -> showSuccessScreen()
            is SubscriptionAlreadyPurchased -> showAlreadySubscribedScreen()
        }
    }

    private fun showSubscriptionPlans(it: SubscriptionPlanAvailable) {
        // Enabling the button only once plans exist keeps a purchase attempt from reaching a null
        // adapter.
        subscribeBtn.isEnabled = true
        spinnerAdapter = SubscriptionPlanSpinnerAdapter(
            this,
            R.layout.subscription_plan_spinner_dropdown,
            R.layout.subscription_plan_spinner_item,
            it.productItems
        )
        subscriptionPlanSpinner.adapter = spinnerAdapter
        initFeatureInfo(it.plan)
    }

    /**
     * Builds two feature rows, plus a third only when the plan has no advertisements. The first
     * title and second description are formatted with the plan's maxImages and freeBumpsPerMonth
     * values.
     */
    private fun initFeatureInfo(plan: Plan) {
        val featureInfo = mutableListOf<SubscriptionInfoItem>()
        // Feature 1
        featureInfo.add(SubscriptionInfoItem(R.drawable.ic_plus_bilder,
                                             getString(R.string.tutti_plus_feature_title_1,
                                                       plan.features.maxImages),
                                             getString(R.string.tutti_plus_feature_desc_1)))
        featureInfo.add(SubscriptionInfoItem(R.drawable.ic_plus_bump,
                                             getString(R.string.tutti_plus_feature_title_2),
                                             getString(R.string.tutti_plus_feature_desc_2,
                                                       plan.features.freeBumpsPerMonth)
        ))
        if (plan.features.noAdvertisements){
        featureInfo.add(SubscriptionInfoItem(R.drawable.ic_plus_noads,
                                             getString(R.string.tutti_plus_feature_title_3),
                                             getString(R.string.tutti_plus_feature_desc_3)))
        }
        // Inflating with attachToRoot true returns the holder rather than the new row, so each row
        // is fetched by child index. For example, the third feature is filled in through
        // getChildAt(2).
        featureInfo.forEachIndexed { index, subscriptionInfoItem ->
            layoutInflater.inflate(R.layout.subscription_features_item, subscriptionFeaturesHolder, true)
            subscriptionFeaturesHolder.getChildAt(index).apply {
                findViewById<ImageView>(R.id.subscriptionFeatureIcon).setImageResource(subscriptionInfoItem.icon)
                findViewById<TextView>(R.id.subscriptionFeatureTitle).text = subscriptionInfoItem.title
                findViewById<TextView>(R.id.subscriptionFeatureDescription).text = subscriptionInfoItem.description
            }
        }
    }

    private fun showSuccessScreen() {
        PurchaseSuccessActivity.startPurchaseSuccessActivity(this)
        finish()
        // Passing zero for both animations drops the transition between this screen and the result
        // screen.
        overridePendingTransition(0, 0)
    }

    private fun showAlreadySubscribedScreen(){
        PurchaseSuccessActivity.startAlreadyPurchasedActivity(this)
        finish()
        overridePendingTransition(0, 0)
    }

    private fun showStateBarError(event: StateBarErrorMessage) {
        // Shows the error string resource carried by the event in the state bar.
        stateBar.showError(resId = event.stringResId)
    }

    private fun showLoadingBar() {
        loadingContainer.visibility = View.VISIBLE
    }

    private fun hideLoadingBar() {
        loadingContainer.visibility = View.GONE
    }

    companion object {
        /**
         * Matches the login result in onActivityResult to the request started by the subscribe
         * button.
         */
        private const val REQUEST_CODE_LOGIN: Int = 1001
    }
}
