/*
 * Feeds a RecyclerView with a mixed catalog list of listings, galleries, a sorting header, a
 * survey banner and three kinds of ads, and turns row taps and favourite toggles into ViewEvents
 * on one observable stream. The list is replaced through DiffUtil in setItems and removeAds, or
 * wholesale in setEmptyResult. Ads are loaded lazily with the Google Mobile Ads SDK, either when
 * their row is bound or five rows ahead, and are cached in maps keyed by adapter position. Each
 * successful load stores the ad and calls notifyItemChanged, so the row binds again and this time
 * finds the cached ad. Inner holders read the adapter's items, ad caches and event subject
 * directly.
 */
package ch.tutti.catalog.listings.adapter

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.catalog.addSplitGroup
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.catalog.listings.adapter.holder.GalleryHolder
import ch.tutti.catalog.listings.adapter.holder.ItemCarouselHolder
import ch.tutti.catalog.listings.adapter.holder.ItemHolder
import ch.tutti.catalog.listings.adapter.holder.ItemListener
import ch.tutti.catalog.listings.model.AdBannerItem
import ch.tutti.catalog.listings.model.AfsBannerItem
import ch.tutti.catalog.listings.model.CatalogGalleryItem
import ch.tutti.catalog.listings.model.CatalogListItem
import ch.tutti.catalog.listings.model.CatalogListItemAd
import ch.tutti.catalog.listings.model.Listing
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.catalog.listings.model.NativeAdItem
import ch.tutti.catalog.listings.model.ScreenConfig
import ch.tutti.catalog.listings.model.SortingHeaderItem
import ch.tutti.catalog.listings.model.SurveyBannerItem
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import ch.tutti.ui.extensions.visibleWhen
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.adapter.EndlessListAdapter

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest
import com.google.android.gms.ads.search.SearchAdView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import okhttp3.internal.toImmutableList

import org.slf4j.Logger

/**
 * The adapter calls onListItemBound with the bound position after every bind, whatever the row
 * type, and calls it after the ad prefetch check.
 */
internal class ListingsAdapter(
    private val catalogTracker: CatalogTracker,
    private val screenConfig: ScreenConfig,
    private val onListItemBound: (itemPosition: Int) -> Unit
) : EndlessListAdapter() {
    private val logger: Logger = createLogger()

    /**
     * Every holder and listener pushes its events here; as a PublishSubject it delivers only to
     * observers subscribed at the moment of emission.
     */
    private val eventSubject: PublishSubject<ViewEvent> = PublishSubject.create()
    /**
     * The single source of truth for positions: every holder and listener resolves its row by
     * indexing this list with an adapter position.
     */
    private val items: MutableList<CatalogListItem> = mutableListOf()
    /**
     * The three ad caches are keyed by adapter position, not by item identity, so they stay valid
     * only while rows do not shift; destroyAds empties them before removeAds reorders the list.
     */
    private val afsAds = mutableMapOf<Int, SearchAdView>()
    private val bannerAds = mutableMapOf<Int, AdManagerAdView>()
    private val nativeAds = mutableMapOf<Int, NativeAd>()
    private val supportedAdSizes = screenConfig.supportedAdSizes
    /**
     * Saved inner-scroll state of gallery rows, keyed by gallery id, written on recycle and read
     * on bind.
     */
    private val scrollStates = mutableMapOf<String, Parcelable>()

    /**
     * hide() hands out a view of the subject that cannot be cast back, so callers can observe but
     * never emit.
     */
    val adapterEvents: Observable<ViewEvent>
        get() = eventSubject.hide()

    override val realItemCount: Int
        get() = items.size

    /**
     * Returns without a result; the diff runs against immutable snapshots taken before items is
     * mutated, and is dispatched only after the new contents are in place, so RecyclerView reads
     * the new list when it rebinds.
     */
    fun setItems(newItems: List<CatalogListItem>, minItemsToLoadMore: Int) {
        val diff = DiffUtil.calculateDiff(ListingItemDiffCallBack(items.toImmutableList(), newItems.toImmutableList()))

        items.clear()
        items.addAll(newItems)

        diff.dispatchUpdatesTo(this)

        // Only ListingItem rows count, not ads or headers; for example 25 listings with
        // minItemsToLoadMore 30 pass false, and 30 or more pass true.
        val listingsCount = items.count { it is ListingItem }
        setLoadingComplete(listingsCount >= minItemsToLoadMore)
    }

    /**
     * The parameter holds the rows to show for an empty search result; an equal list (compared
     * element by element) is ignored to avoid a full rebind.
     */
    fun setEmptyResult(afsAds: List<CatalogListItem>) {
        if (items == afsAds) return

        // Gallery scroll positions from the previous result are dropped together with the rows
        // they belonged to.
        scrollStates.clear()
        items.clear()
        items.addAll(afsAds)
        // A full refresh is used here instead of a diff, so every visible row rebinds.
        notifyDataSetChanged()
        setLoadingComplete(true)
    }

    fun clearState() {
        scrollStates.clear()
    }

    /**
     * Ad views are destroyed and the position caches emptied first, since the remaining rows shift
     * and the old position keys would point at the wrong rows.
     */
    fun removeAds() {
        destroyAds()
        val newItems = items.filterNot { it is CatalogListItemAd }
        val diff = DiffUtil.calculateDiff(ListingItemDiffCallBack(items, newItems))

        items.clear()
        items.addAll(newItems)

        diff.dispatchUpdatesTo(this)
    }

    /**
     * Each cached SDK object is destroyed before the map is cleared; after this, binding an ad row
     * starts a new load.
     */
    fun destroyAds() {
        afsAds.values.forEach { it.destroy() }
        bannerAds.values.forEach { it.destroy() }
        nativeAds.values.forEach { it.destroy() }

        afsAds.clear()
        bannerAds.clear()
        nativeAds.clear()
    }

    @Suppress("ComplexCondition")
    fun getItemPosition(id: ItemId): Int {
        indexOfFirstGalleryItem(id).takeIf { it >= 0 }?.let {
            return it
        }
        return items.indexOfFirst { it is ListingItem && it.id == id }
    }

    @Suppress("ComplexMethod")
    override fun getItemVType(position: Int): Int = when (items[position]) {
        is SortingHeaderItem -> VIEW_TYPE_SORTING_HEADER
        is NativeAdItem -> VIEW_TYPE_NATIVE_AD
        is AdBannerItem -> VIEW_TYPE_AD_BANNER
        is AfsBannerItem -> VIEW_TYPE_AFS_BANNER
        is SurveyBannerItem -> VIEW_TYPE_SURVEY_BANNER
        is CatalogGalleryItem -> VIEW_TYPE_GALLERY
        else -> VIEW_TYPE_ITEM
    }

    /**
     * Before a gallery row's holder is reused, its inner layout manager state is saved under the
     * gallery id, so bindGallery can restore the horizontal scroll offset later.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is GalleryHolder) {
            val position = holder.adapterPosition

            // adapterPosition is -1 when the holder is no longer tied to a row, in which case
            // there is nothing to save.
            if (position != -1) {
                (items[position] as? CatalogGalleryItem)?.let { galleryItem ->
                    val layoutManager = holder.layoutManager
                    layoutManager.onSaveInstanceState()?.let { scrollStates[galleryItem.id] = it }
                }
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SORTING_HEADER -> SortingHeaderHolder(inflateView(R.layout.listings_sorting_header, parent))
            VIEW_TYPE_NATIVE_AD -> createNativeAdHolder(parent)
            VIEW_TYPE_AD_BANNER -> AdBannerHolder(inflateView(R.layout.listing_ad_banner, parent))
            VIEW_TYPE_AFS_BANNER -> AfsBannerHolder(inflateView(R.layout.listing_afs_banner, parent))
            VIEW_TYPE_SURVEY_BANNER -> SurveyBannerHolder(inflateView(R.layout.listing_survey_banner, parent))
            VIEW_TYPE_GALLERY -> GalleryHolder(
                inflateView(R.layout.list_item_gallery, parent),
                object : GalleryHolder.ItemListener {
                    override fun onItemSelected(item: Listing) {
                        eventSubject.onNext(ItemSelectedEvent(item))
                    }

                    override fun onItemFavorited(itemId: ItemId, isFavorite: Boolean) {
                        eventSubject.onNext(
                            if (isFavorite) {
                                CatalogViewEvent.AddItemToFavorite(id = itemId)
                            } else {
                                CatalogViewEvent.RemoveItemFromFavorite(id = itemId)
                            }
                        )
                    }
                }
            )
            else -> createItemViewHolder(parent)
        }
    }

    private fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemCarouselHolder(
            inflateView(R.layout.listing_item_carousel, parent),
            createItemListener()
        )
    }

    private fun createNativeAdHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return NativeAdHolder(inflateView(R.layout.listing_native_ad_carousel, parent))
    }

    /**
     * The listener receives positions and looks the row up in items at event time, so it sees the
     * current list rather than the list from when the holder was created.
     */
    private fun createItemListener(): ItemListener {
        return object : ItemListener {
            override fun onItemSelected(position: Int) {
                (items[position] as? ListingItem)?.let { item ->
                    eventSubject.onNext(ItemSelectedEvent(item))
                }
            }

            override fun onFavoriteChanged(position: Int, favorite: Boolean) {
                (items[position] as? ListingItem)?.let { item ->
                    val itemId = item.id ?: return
                    eventSubject.onNext(
                        if (favorite) {
                            CatalogViewEvent.AddItemToFavorite(id = itemId)
                        } else {
                            CatalogViewEvent.RemoveItemFromFavorite(id = itemId)
                        }
                    )
                }
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        when (holder) {
            is SortingHeaderHolder -> bindSortingHeader(holder, position)
            is NativeAdHolder -> bindNativeAd(holder, position)
            is AdBannerHolder -> bindAdBanner(holder, position)
            is ItemHolder -> bindListing(holder, position)
            is ItemCarouselHolder -> bindCarouselListing(holder, position, payloads)
            is AfsBannerHolder -> bindAfsBanner(holder, position)
            is SurveyBannerHolder -> bindSurveyBanner(holder, position)
            is GalleryHolder -> bindGallery(holder, position)
        }
        preLoadAdsIfNeeded(holder.itemView.context, position)
        onListItemBound.invoke(position)
    }

    /**
     * Returns the index of the first gallery whose inner items contain the id, or -1.
     */
    private fun indexOfFirstGalleryItem(id: ItemId) = items.indexOfFirst {
        it is CatalogGalleryItem && it.items.any { item -> item.id == id }
    }

    /**
     * A holder may come back with another gallery's scroll offset, so without a saved state it is
     * reset to the start instead of keeping the old offset.
     */
    private fun bindGallery(holder: GalleryHolder, position: Int) {
        val item = items[position] as? CatalogGalleryItem
        item?.let {
            holder.bind(it)

            val scrollState = scrollStates[it.id]
            if (scrollState != null) {
                holder.layoutManager.onRestoreInstanceState(scrollState)
            } else {
                holder.layoutManager.scrollToPosition(0)
            }
        }
    }

    private fun bindSurveyBanner(holder: SurveyBannerHolder, position: Int) {
        (items[position] as? SurveyBannerItem)?.let {
            holder.bind(it)
        }
    }

    // Starts loading ads a few rows ahead so they are ready when scrolled into view
    private fun preLoadAdsIfNeeded(context: Context, currentItemPosition: Int) {
        // With currentItemPosition 10 the row checked is 15; if the list has 15 or fewer rows the
        // check stops, since index 15 would be out of range.
        val positionToPrefetch = currentItemPosition + 5
        if (positionToPrefetch >= items.size) {
            return
        }

        // Only native and banner ads are prefetched; AFS banners load only when their own row
        // binds.
        when (val itemToPreload = items[positionToPrefetch]) {
            is NativeAdItem -> loadNativeAd(context, itemToPreload, positionToPrefetch)
            is AdBannerItem -> loadBannerAd(context, itemToPreload, positionToPrefetch)
        }
    }

    private fun bindSortingHeader(holder: SortingHeaderHolder, position: Int) {
        (items[position] as? SortingHeaderItem)?.let {
            holder.bind(it)
        }
    }

    private fun bindNativeAd(holder: NativeAdHolder, position: Int) {
        (items[position] as? NativeAdItem)?.let { nativeAdItem ->
            holder.bind(nativeAdItem)
        }
    }

    private fun bindListing(holder: ItemHolder, position: Int) {
        (items[position] as? ListingItem)?.let {
            holder.bind(it)
        }
    }

    /**
     * With no payloads a full bind runs; with payloads only Boolean entries are applied as the
     * favourite state, so a favourite change redraws without rebinding the whole carousel.
     */
    private fun bindCarouselListing(holder: ItemCarouselHolder, position: Int, payloads: List<Any>) {
        val item = items[position]
        if (payloads.isEmpty() && item is ListingItem) {
            holder.bind(item)
        } else {
            payloads.forEach {
                if (it is Boolean) {
                    holder.bindFavorite(it)
                }
            }
        }
    }

    private fun bindAdBanner(holder: AdBannerHolder, position: Int) {
        (items[position] as? AdBannerItem)?.let {
            holder.bind(it)
        }
    }

    private fun bindAfsBanner(holder: AfsBannerHolder, position: Int) {
        (items[position] as? AfsBannerItem)?.let {
            holder.bind(it)
        }
    }

    /**
     * Shared by both banner holders; the generic bound lets one routine pick the cache that
     * matches the item's subtype.
     */
    private fun <T : CatalogListItemAd> bindBannerItem(
        adBannerItem: T,
        container: ViewGroup,
        position: Int,
        fallbackAction: () -> Unit
    ) {
        // Clearing first ensures a reused container never shows the ad from the row it was last
        // bound to.
        container.removeAllViews()
        if (position == RecyclerView.NO_POSITION) return
        // Only AdBannerItem and AfsBannerItem have a cache; any other CatalogListItemAd subtype
        // throws.
        val adView = when (adBannerItem) {
            is AdBannerItem -> bannerAds[position]
            is AfsBannerItem -> afsAds[position]
            else -> throw IllegalArgumentException()
        }
        // The container stays hidden while no ad is cached, so the row takes no visible space
        // until a load succeeds.
        container.isGone = true

        // With no cached view, the fallback starts a load; when that load succeeds it calls
        // notifyItemChanged, which binds this row again through this same path.
        if (adView == null) {
            fallbackAction()
        } else {
            container.isVisible = true

            (adView.parent as? ViewGroup)?.removeAllViews()

            container.addView(adView)
        }
    }

    private fun loadNativeAd(context: Context, nativeAdItem: NativeAdItem, position: Int) {
        // The cache is filled only when an ad arrives, so this check skips loading only for
        // positions that already hold a loaded ad.
        if (nativeAds[position] != null) return
        AdLoader.Builder(context, nativeAdItem.adUnitId)
            .forNativeAd { nativeAd ->
                nativeAd.recordImpression(Bundle())
                nativeAds[position] = nativeAd
                notifyItemChanged(position)
            }
            .withAdListener(
                object : AdListener() {
                    override fun onAdLoaded() {
                        // Success and failure both go to the log and to the tracker; the failure
                        // also passes the SDK error code.
                        logger.debug(
                            "Loaded native ad with adUnit = ${nativeAdItem.adUnitId} in position $position"
                        )
                        catalogTracker.trackNativeAdLoadSuccess(
                            adUnitId = nativeAdItem.adUnitId
                        )
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logger.error(
                            "Native ad with adUnit = ${nativeAdItem.adUnitId} in position $position " +
                                "failed to load with code ${loadAdError.code}"
                        )
                        catalogTracker.trackNativeAdLoadFail(
                            adUnitId = nativeAdItem.adUnitId,
                            code = loadAdError.code
                        )
                    }
                }
            )
            .build()
            .loadAd(nativeAdItem.adRequest)
    }

    /**
     * Same store-then-notify pattern as native ads; the loaded AdManagerAdView itself is cached
     * and later inserted into the row by bindBannerItem.
     */
    internal fun loadBannerAd(context: Context, adBannerItem: AdBannerItem, position: Int) {
        if (bannerAds[position] != null) return
        adBannerItem.adRequest.addSplitGroup()
        val adLoader = AdLoader.Builder(context, adBannerItem.adUnitId)
            .forAdManagerAdView(
                OnAdManagerAdViewLoadedListener { adManagerAdView ->
                    bannerAds[position] = adManagerAdView
                    notifyItemChanged(position)
                    logger.debug(
                        "Loaded ad banner with adUnitId = ${adBannerItem.adUnitId}, " +
                            "adomik split group = " +
                            "${adBannerItem.adRequest.customTargeting.getString("ad_group")} " +
                            "on position $position"
                    )
                },
                *supportedAdSizes
            )
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logger.error(
                            "Ad banner with adUnitId = ${adBannerItem.adUnitId} " +
                                "on position $position" +
                                "failed to load with code ${loadAdError.code}"
                        )
                    }
                }
            )
            .build()
        adLoader.loadAd(adBannerItem.adRequest)
    }

    /**
     * Unlike the other loaders, the view is created up front but cached only in onAdLoaded; a
     * failed load leaves no entry, so the next bind of this row tries again.
     */
    internal fun loadAfsBannerAd(context: Context, afsBannerItem: AfsBannerItem, position: Int) {
        if (afsAds[position] != null) return

        val searchAdView = SearchAdView(context)
        searchAdView.adUnitId = afsBannerItem.adUnitId
        // SEARCH size lets the ad view size itself to the returned search ads.
        searchAdView.adSize = AdSize.SEARCH
        searchAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                logger.debug("AFS ad loaded with adUnitId = ${afsBannerItem.adUnitId} on position $position")
                afsAds[position] = searchAdView

                notifyItemChanged(position)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                logger.error(
                    "Ad banner with adUnitId = ${afsBannerItem.adUnitId} " +
                        "on position $position" +
                        "failed to load with code ${loadAdError.code}"
                )
            }
        }
        searchAdView.loadAd(buildAfsAdRequest(afsBannerItem, position))
    }

    @Suppress("MagicNumber")
    private fun buildAfsAdRequest(item: AfsBannerItem, position: Int): DynamicHeightSearchAdRequest {
        val adRequestBuilder = DynamicHeightSearchAdRequest.Builder()
            .setPage(getVirtualPageNumber(position))
            .setQuery(item.query)
            .setNumber(item.numberOfAds)
            .setHostLanguage(item.language)
            .setIsClickToCallEnabled(false)
            .setIsPlusOnesEnabled(false)
            .setIsSellerRatingsEnabled(false)
            .setIsSiteLinksEnabled(false)
            .setAdvancedOptionValue("csa_styleId", "YOUR_CSA_STYLE_ID")
        // A channel is attached only when the item has a non-null, non-empty channel id.
        if (item.channelId.isNotNullNorEmpty()) {
            adRequestBuilder.setChannel(item.channelId)
        }
        return adRequestBuilder.build()
    }

    // Maps a list position to a page number, assuming 30 rows per page
    @Suppress("MagicNumber")
    private fun getVirtualPageNumber(position: Int): Int = (position / 30) + 1

    /**
     * Reads the native ad for its row from the adapter's cache by adapter position, so it relies
     * on the store-then-notify cycle in loadNativeAd.
     */
    internal inner class NativeAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nativeAdView: NativeAdView = itemView.findViewById(R.id.nativeAd)
        private val nativeAdContent = itemView.findViewById<View>(R.id.nativeAdContent)
        private val imageView: ImageView = itemView.findViewById(R.id.adImageView)
        private val headline: TextView = itemView.findViewById(R.id.adHeadline)
        private val body: TextView = itemView.findViewById(R.id.adBody)
        private val advertiser: TextView = itemView.findViewById(R.id.advertiser)
        private val callToAction: Button = itemView.findViewById(R.id.adCallToAction)
        private val adIcon: ImageView = itemView.findViewById(R.id.adIcon)

        /**
         * The text and image views are registered with NativeAdView before setNativeAd is called,
         * so the SDK knows which views show which assets of this ad.
         */
        private fun bindNativeAd(nativeAd: NativeAd) {
            imageView.clipToOutline = true

            // Only the first image is shown; when the ad has none, the view keeps whatever
            // drawable it already had.
            nativeAd.images.firstOrNull()?.let { image ->
                imageView.setImageDrawable(image.drawable)
            }

            headline.text = nativeAd.headline
            body.text = nativeAd.body
            advertiser.text = nativeAd.advertiser
            callToAction.text = nativeAd.callToAction
            nativeAd.icon?.let {
                adIcon.setImageDrawable(it.drawable)
            }

            // Hides the icon when the ad has none, so a recycled holder does not show another ad's
            // icon.
            adIcon.visibleWhen { nativeAd.icon != null }

            nativeAdView.headlineView = headline
            nativeAdView.imageView = imageView
            nativeAdView.bodyView = body
            nativeAdView.advertiserView = advertiser
            nativeAdView.callToActionView = callToAction
            nativeAdView.iconView = adIcon
            nativeAdView.setNativeAd(nativeAd)

            nativeAdContent.isVisible = true
        }

        internal fun bind(nativeAdItem: NativeAdItem) {
            // Content stays hidden until a cached ad is bound, so a recycled holder never shows a
            // stale ad while a new one loads.
            nativeAdContent.isGone = true

            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return

            val nativeAd = nativeAds[position]
            if (nativeAd != null) {
                bindNativeAd(nativeAd)
            } else {
                loadNativeAd(itemView.context, nativeAdItem, position)
            }
        }
    }

    /**
     * The fallback reads adapterPosition again when it runs, so the load is keyed to the holder's
     * position at that moment.
     */
    internal inner class AdBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val contentView: ViewGroup = itemView.findViewById(R.id.adBannerContent)

        internal fun bind(adBannerItem: AdBannerItem) {
            bindBannerItem(adBannerItem, contentView, adapterPosition) {
                loadBannerAd(contentView.context, adBannerItem, adapterPosition)
            }
        }
    }

    /**
     * Same flow as AdBannerHolder but backed by the AFS cache and loadAfsBannerAd.
     */
    internal inner class AfsBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: FrameLayout = itemView.findViewById(R.id.adBannerContainer)

        fun bind(afsBannerItem: AfsBannerItem) {
            bindBannerItem(afsBannerItem, container, adapterPosition) {
                loadAfsBannerAd(container.context, afsBannerItem, adapterPosition)
            }
        }
    }

    private inner class SurveyBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val button = itemView.findViewById<Button>(R.id.startSurveyButton)

        /**
         * The click emits the survey item itself as an ItemSelectedEvent, sharing the stream with
         * listing selections.
         */
        fun bind(surveyBannerItem: SurveyBannerItem) {
            button.setOnClickListener {
                eventSubject.onNext(ItemSelectedEvent(surveyBannerItem))
            }
        }
    }

    private inner class SortingHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val context = itemView.context
        private val totalItemsLabel: TextView = itemView.findViewById(R.id.totalItems)
        /**
         * Groups thousands with an apostrophe, so a total of 12345 is shown as 12'345 and 1234.5
         * as 1'234.5.
         */
        private val formatter =
            DecimalFormat("###,###.##", DecimalFormatSymbols.getInstance().apply { groupingSeparator = '\'' })

        fun bind(sortingHeaderItem: SortingHeaderItem) {
            totalItemsLabel.text =
                context.getString(R.string.total_items_count_label, formatter.format(sortingHeaderItem.totalItemCount))
        }
    }

    /**
     * View type ids returned by getItemVType and matched in onCreateVH; each must stay distinct.
     */
    companion object {
        internal const val VIEW_TYPE_ITEM = 2
        private const val VIEW_TYPE_NATIVE_AD = 1
        internal const val VIEW_TYPE_AD_BANNER = 3
        internal const val VIEW_TYPE_AFS_BANNER = 4
        private const val VIEW_TYPE_SORTING_HEADER = 0
        internal const val VIEW_TYPE_SURVEY_BANNER = 5
        internal const val VIEW_TYPE_GALLERY = 6
    }
}
