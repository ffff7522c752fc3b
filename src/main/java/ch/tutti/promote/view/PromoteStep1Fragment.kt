/*
 * Shows the first step of promoting an ad: a preview card of the ad, the list of promotion
 * products with prices and offers, payment option icons and an optional subscription banner.
 * Arguments arrive as a serialized PromoteArgs in onAttach. onViewCreated then builds a
 * PromoteStep1Presenter, which loads the products and reports back through
 * onPromotionProductsAvailable, onFetchPromotionProductsError and the loading indicator methods.
 * Loaded products are kept in availablePromotions and saved in the instance state, so a recreated
 * fragment redraws them without fetching again. Tapping a product copies it into PromoteArgs and
 * opens PromoteDetailsFragment on the back stack, while SubscriptionViewModel decides whether the
 * banner shows.
 */
package ch.tutti.promote.view

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import ch.tutti.R
import ch.tutti.api.LegacyApiProvider
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.api.TuttiApiNew
import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.timestamp.DisplayTimestamp
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.ui.BaseFragment
import ch.tutti.core.utils.IntentUtils
import ch.tutti.databinding.FragmentPromoteStep1Binding
import ch.tutti.main.SubscriptionViewModel
import ch.tutti.main.view.HideSubscriptionPlan
import ch.tutti.main.view.ShowSubscriptionPlan
import ch.tutti.promote.Contract
import ch.tutti.promote.analytics.PromoteTracker
import ch.tutti.promote.api.PromoteApiProvider
import ch.tutti.promote.details.PromoteDetailsFragment
import ch.tutti.promote.mapper.PromotionProductsMapper
import ch.tutti.promote.model.AvailablePromotions
import ch.tutti.promote.presenters.PromoteStep1Presenter
import ch.tutti.subscriptions.ui.SubscriptionsActivity
import ch.tutti.ui.LoadingHelper
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.util.CategoriesUtil
import ch.tutti.util.ListingItemUtils
import ch.tutti.util.TuttiApiImagesUtil

import com.squareup.picasso.Picasso

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromoteStep1Fragment : BaseFragment(), Contract.PromoteStep1View {
    private val binding by viewBinding(FragmentPromoteStep1Binding::bind)
    private val subscriptionViewModel by viewModel<SubscriptionViewModel>()
    /**
     * Set in onAttach from the arguments and replaced in onProductSelected with a copy that
     * carries the chosen product.
     */
    private lateinit var promoteArgs: PromoteArgs
    private lateinit var presenter: Contract.PromoteStep1Presenter
    /**
     * Only initialized once products arrive, from the presenter or from saved state;
     * onSaveInstanceState checks this before writing it.
     */
    private lateinit var availablePromotions: AvailablePromotions
    private lateinit var loadingHelper: LoadingHelper

    //inject with koin
    private val displayTimestamp: DisplayTimestamp by inject { parametersOf(context) }
    private val promotionProductMapper: PromotionProductsMapper by inject { parametersOf(context) }
    private val remoteConfigRepository: RemoteConfigRepository by inject()
    private val promoteTracker: PromoteTracker by inject()
    private val schedulers: AppSchedulers by inject()
    private val legacyApiProvider: LegacyApiProvider by inject()

    /**
     * Read through the provider on every access, so each call sees whatever api the provider holds
     * at that moment.
     */
    protected val api: TuttiApiNew
        get() = legacyApiProvider.api

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView and onViewCreated, which both read promoteArgs; a missing or
        // wrong-typed argument fails here with a cast exception.
        promoteArgs = requireArguments().getSerializable(ARGS_DATA) as PromoteArgs
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        promoteTracker.trackPremiumShowPageView(promoteArgs)
        return inflater.inflate(R.layout.fragment_promote_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupZendeskButton()
        showAdPreview()

        initCallToActionText()
        // Created before the presenter and before any fetch, so loading and error callbacks have a
        // helper to drive.
        loadingHelper = LoadingHelper(this, view)
        presenter =
            PromoteStep1Presenter(
                PromoteApiProvider(api),
                this,
                promoteArgs.ad.id.value,
                remoteConfigRepository,
                promotionProductMapper,
                schedulers,
            )
        // Subscriptions are set up before fetchPromoteProducts so the presenter is ready to
        // deliver results.
        presenter.createSubscriptions()
        // A restored product list is drawn directly and skips the network call; without one, the
        // presenter fetches and calls back into this view.
        val available = savedInstanceState?.getSerializable(S_AVAILABLE_PROMOTIONS) as? AvailablePromotions
        if (available != null) {
            onPromotionProductsAvailable(available)
        } else {
            presenter.fetchPromoteProducts()
        }
        // Any state other than show or hide leaves the banner as it is.
        subscriptionViewModel.subscriptionPlanIfEnabled
            .observe(this) {
                when (it) {
                    is ShowSubscriptionPlan -> showSubscriptionBanner(it.plan)
                    is HideSubscriptionPlan -> hideSubscriptionBanner()
                    else -> Unit // No ops
                }
            }
        binding.subscriptionBannerContainer.subscriptionBannerHolder.setOnClickListener {
            onSubscriptionBannerClick()
        }

        // Both calls report their result through subscriptionPlanIfEnabled observed above, which
        // shows or hides the banner.
        subscriptionViewModel.checkBannerEnabled()
        subscriptionViewModel.fetchSubscriptionPlan(PlanId.TUTTI_PLUS)
        promoteTracker.trackVisibilityFeatureSelectionScreen(promoteArgs)
    }

    private fun setupZendeskButton() {
        // The article id is passed as the format argument of the articles URL string; the button
        // opens the resulting URL in a browser.
        val zendeskPaymentArticleId = getString(
            R.string.platform_zendesk_articles_url,
            "4785266826770",
        )

        binding.btnExplainPayment.setOnClickListener {
            startActivity(IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), zendeskPaymentArticleId))
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so a subscription bought on another screen is reflected when
        // the user returns.
        subscriptionViewModel.refreshSubscriptionStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved before products have loaded, so a fragment recreated at that point
        // fetches again in onViewCreated.
        if (::availablePromotions.isInitialized) {
            outState.putSerializable(S_AVAILABLE_PROMOTIONS, availablePromotions)
        }
    }

    override fun onFetchPromotionProductsError(err: Throwable) {
        // API errors get the general error handling; any other failure the error with a retry.
        if (err is TuttiApiErrorDispatcher) {
            loadingHelper.handleGeneralError(err, Runnable { presenter.fetchPromoteProducts() }, true, null)
        } else {
            loadingHelper.showErrorConnectivity { presenter.fetchPromoteProducts() }
        }
    }

    override fun onPromotionProductsAvailable(availablePromotions: AvailablePromotions) {
        this.availablePromotions = availablePromotions
        showProductsList()
        showPaymentIcons()
    }

    override fun showLoadingIndicator() {
        // Guarded because the presenter may call this before onViewCreated has created the helper.
        if (::loadingHelper.isInitialized) loadingHelper.startLoading(true)
    }

    override fun hideLoadingIndicator() {
        if (::loadingHelper.isInitialized) loadingHelper.loadingComplete()
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter only exists once onViewCreated has run, so a fragment detached earlier has
        // nothing to unsubscribe.
        if (::presenter.isInitialized) presenter.unsubscribe()
    }

    private fun showSubscriptionBanner(plan: Plan) {
        val binding = binding.subscriptionBannerContainer
        // The pluralised message is parsed as HTML, so markup in the string resource is rendered
        // as styled text.
        binding.subscriptionBannerText.text = Html.fromHtml(getBannerText(plan.features.freeBumpsPerMonth))
        binding.subscripitonBannerPrice.text = getString(R.string.ai_subscription_banner_price, plan.price.monthly)
        binding.subscriptionBannerHolder.visibility = View.VISIBLE
    }

    private fun hideSubscriptionBanner() {
        binding.subscriptionBannerContainer.subscriptionBannerHolder.visibility = View.GONE
    }

    private fun showAdPreview() {
        val itemMyAd = binding.promoteAdContainer.itemMyAd

        itemMyAd.myadsItemImage.setNoImageColorResource(R.color.surface_dark)
        itemMyAd.myadsItemImage.setShowNoImage(true)

        // Keeps only the last path segment of the thumbnail URL, e.g. a path of /a/b/c.jpg gives
        // c.jpg; with no thumbnail the path stays null.
        val path = promoteArgs.ad.thumbnail
                ?.let { Uri.parse(it.value).path }
                ?.substringAfterLast("/")
        val imagePath = TuttiApiImagesUtil.getImagePath(
            path,
            TuttiApiImagesUtil.getImageAction(context, TuttiApiImagesUtil.ImageType.SQUARE_THUMB),
        )

        Picasso.get()
            .load(imagePath)
            .fit()
            .noPlaceholder()
            .into(itemMyAd.myadsItemImage)

        // epochTime is treated as seconds and scaled to milliseconds, e.g. 60 becomes 60000; a
        // missing value shows timestamp 0.
        itemMyAd.myadsItemDate.text = displayTimestamp.invoke(Timestamp(promoteArgs.ad.legacyItemFields?.epochTime?.toLong()?.times(1000) ?: 0L))
        itemMyAd.myadsItemTitle.text = promoteArgs.ad.title
        // A null or empty price shows "-"; any other price is trimmed, e.g. " 10.- " becomes
        // "10.-".
        itemMyAd.myadsItemPrice.text = promoteArgs.ad.formattedPrice?.takeIf { it.isNotEmpty() }?.trim() ?: "-"
        // A negative visit count hides the whole visits row with INVISIBLE, which keeps its space
        // in the layout.
        if (promoteArgs.adVisits >= 0) {
            itemMyAd.myadsItemVisits.text = promoteArgs.adVisits.toString()
        } else {
            (itemMyAd.myadsItemVisits.parent as View).visibility = View.INVISIBLE
        }
        // Fills the location field of the preview from the ad.
        ListingItemUtils.setLocation(promoteArgs.ad, itemMyAd.myadsItemCanton)
    }

    private fun initCallToActionText() {
        @StringRes val textResourceId = CategoriesUtil.getCorrectPromoteText(promoteArgs.ad).let {
            when (it) {
                R.string.promote -> R.string.promote
                R.string.rent_faster -> R.string.rent_faster
                R.string.sell_faster -> R.string.sell_faster
                else -> -1
            }
        }
        (view?.findViewById<View>(R.id.promote_we_help_you) as TextView).setText(textResourceId)
    }

    private fun showProductsList() {
        val ll = requireView().findViewById<ViewGroup>(R.id.promote_list_products)
        var inflater: LayoutInflater?
        var i = 0
        // Each product inflates one row into the list container. Child i is taken to be the row
        // just added, which holds only while the container starts with no children.
        for (product in availablePromotions.products) {
            inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.promote_product_item, ll, true)
            val item = ll.getChildAt(i)
            val title = item.findViewById<TextView>(R.id.promote_product_title)
            val subtitle = item.findViewById<TextView>(R.id.promote_product_subtitle)
            val price = item.findViewById<TextView>(R.id.promote_product_price)
            val oldPrice = item.findViewById<TextView>(R.id.promote_product_old_price)
            val textOffer = item.findViewById<TextView>(R.id.promote_product_offer)
            val iconUrl = item.findViewById<ImageView>(R.id.promote_product_icon)

            // A negative iconRes means the product has no icon, so the icon view is removed from
            // the layout.
            if (product.iconRes >= 0) iconUrl.setImageResource(product.iconRes) else iconUrl.visibility = View.GONE
            title.setTextColor(ResourcesCompat.getColor(resources, R.color.greyscale_20, null))
            title.text = product.title
            if (product.subtitle.isNotEmpty()) subtitle.text = product.subtitle else subtitle.visibility = View.GONE
            price.text = product.newPrice
            // When an old price exists it is struck through and the new price turns orange to mark
            // the discount; otherwise the old price view is removed.
            if (product.oldPrice.isNotEmpty()) {
                oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                oldPrice.text = product.oldPrice
                price.setTextColor(ResourcesCompat.getColor(resources, R.color.orange_50, null))
            } else {
                oldPrice.visibility = View.GONE
            }
            // An offer text also tints the whole row background to highlight that product.
            if (product.offerText.isNotEmpty()) {
                textOffer.text = product.offerText
                item.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.orange_90, null))
            } else {
                textOffer.visibility = View.GONE
            }
            item.setOnClickListener { onProductSelected(product.item) }
            i += 1
        }
        // Tracked once per list build, with every product shown.
        promoteTracker.trackProductListViewed(promoteArgs, availablePromotions.products.map { it.item })
    }

    private fun showPaymentIcons() {
        val binding = binding
        // Exactly one of the two payment icon rows is visible: the bottom row when showBottomIcons
        // is true, the top row otherwise.
        binding.includePaymentOptions.root.visibility = if (availablePromotions.showBottomIcons) View.GONE else View.VISIBLE
        binding.includePaymentOptionsBottom.root.visibility = if (availablePromotions.showBottomIcons) View.VISIBLE else View.GONE
    }

    private fun onProductSelected(product: Product) {
        // The chosen product is copied into the arguments so tracking and the details screen both
        // receive it.
        promoteArgs = promoteArgs.copy(product = product)
        promoteTracker.trackProductAdded(promoteArgs)
        // Adding to the back stack lets back navigation return to this product list. If
        // fragmentManager is null, nothing is opened.
        fragmentManager?.beginTransaction()
            ?.replace(R.id.fragment, PromoteDetailsFragment.newInstance(promoteArgs))
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ?.addToBackStack(null)
            ?.commit()
    }

    override fun onSubscriptionBannerClick() {
        promoteTracker.trackSubscriptionBannerClicked()
        promoteTracker.trackSubscriptionBannerVFClick()
        // The hosting activity is finished after starting the subscriptions screen, so this
        // promote flow is closed rather than left behind it.
        startActivity(Intent(context, SubscriptionsActivity::class.java))
        requireActivity().finish()
    }

    /**
     * freeBumps both selects the plural form and fills the placeholder, e.g. 1 picks the singular
     * form and 3 the plural form showing 3.
     */
    private fun getBannerText(freeBumps: Int) = resources.getQuantityString(
        R.plurals.ai_subscription_banner_message,
        freeBumps,
        freeBumps,
    )

    companion object {
        private const val ARGS_DATA = "args-data"
        private const val S_AVAILABLE_PROMOTIONS = "s_available_promotions"

        // Stores the arguments under ARGS_DATA, which onAttach reads back and casts to
        // PromoteArgs.
        fun create(data: PromoteArgs): Fragment = PromoteStep1Fragment().apply {
            arguments = Bundle().apply { putSerializable(ARGS_DATA, data) }
        }
    }
}
