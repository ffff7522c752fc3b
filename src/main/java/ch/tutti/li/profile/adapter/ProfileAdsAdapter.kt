/*
 * Backs a RecyclerView listing a profile's ads, with a header row at adapter position 0 and one
 * small item row per ad after it. Until setItems or showEmptyList runs, it is in preview mode: ten
 * rows (the header plus nine copies of one fake item) with dates, prices and sort controls hidden,
 * and load-more events dropped. setItems replaces the list and leaves preview mode, and
 * appendItems adds pages. Both pass a loading-complete flag to the endless base adapter. Sort
 * picks from the header spinner and load-more requests come out of outputEvents, while taps on
 * real rows come out of adEvents.
 */
package ch.tutti.li.profile.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.api.models.shared.Item
import ch.tutti.api.models.shared.LocationInfo
import ch.tutti.data.model.ad.Timestamp
import ch.tutti.li.base.Contract.AdapterEvents.OutputSort
import ch.tutti.li.base.tracker.AdsTrackerProvider
import ch.tutti.li.profile.Contract.AdapterEvents.AdSelected
import ch.tutti.model.FilterStates
import ch.tutti.segment.SegmentManager
import ch.tutti.ui.adapter.EndlessListAdapter
import ch.tutti.ui.adapter.SimpleTextWithIconSpinnerAdapter
import ch.tutti.ui.timestamp.DisplayTimestamp
import ch.tutti.ui.util.TouchSizeIncreaser
import ch.tutti.ui.view.TuttiImageView
import ch.tutti.util.ListingItemUtils
import ch.tutti.util.TuttiApiImagesUtil
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlin.math.min

class ProfileAdsAdapter(private val context: Context) : EndlessListAdapter(), KoinComponent {

    /**
     * Receives OutputSort values from the header spinner. It is typed Any so it can be merged with
     * the base adapter's load-more events in outputEvents.
     */
    private val filterSortSubject = PublishSubject.create<Any>()!!
    private val adSubject = PublishSubject.create<AdSelected>()!!
    /**
     * Starts true. Only showEmptyList and setItems clear it, and nothing in this adapter sets it
     * back.
     */
    private var showPreviewItems = true
    /**
     * Sort index shared by setItems, the spinner subscription and HeaderViewHolder.bind. It serves
     * as the spinner position and as an index into FilterStates.SORT_ICONS_MY_ADS.
     */
    private var currentSort = 0
    private var totalItems = 0
    /**
     * Every preview row binds this one instance, so all placeholder rows look the same.
     */
    private val fakeItem = Item(id = "fakeItem", language = "de", locationInfo = LocationInfo(), thumbName = "", type = "")
    private val list = mutableListOf<Item>()

    private val segmentManager: SegmentManager by inject()
    private val displayTimestamp: DisplayTimestamp by inject { parametersOf(context) }
    private val adsTracker = AdsTrackerProvider(segmentManager, "Profile Ads List")

    private val colorYellow = ContextCompat.getColor(context, R.color.base_yellow1)
    private val colorWhite = ContextCompat.getColor(context, R.color.base_white)
    private val imageAction = TuttiApiImagesUtil.getImageAction(context, TuttiApiImagesUtil.ImageType.SQUARE_THUMB)

    fun outputEvents(): Observable<Any> = Observable.merge(
            filterSortSubject.hide(),
            // Load-more events are ignored while fake preview items are shown
            loadMoreEvents().filter { !showPreviewItems }
        )

    fun adEvents(): Observable<AdSelected> = adSubject.hide()

    /**
     * Leaves preview mode with no ads, so realItemCount becomes 1 and only the header is drawn. It
     * also tells the base adapter that nothing more will load.
     */
    fun showEmptyList() {
        list.clear()
        showPreviewItems = false
        notifyDataSetChanged()
        setLoadingComplete(true)
    }

    /**
     * Replaces all ads at once and stores the total and sort that the header shows on its next
     * bind.
     */
    fun setItems(newList: List<Item>, currentSort: Int, totalItems: Int, loadingComplete: Boolean) {
        list.clear()
        list.addAll(newList)

        this.totalItems = totalItems
        this.currentSort = currentSort
        showPreviewItems = false
        notifyDataSetChanged()

        setLoadingComplete(loadingComplete)
    }

    fun appendItems(newItems: List<Item>, loadingComplete: Boolean) {
        // Read before adding, and it already counts the header. With 5 ads it is 6, so 3 new ads
        // are reported as inserted at positions 6 to 8.
        val startFrom = realItemCount
        list.addAll(newItems)
        notifyItemRangeInserted(startFrom, newItems.size)
        setLoadingComplete(loadingComplete)
    }

    /**
     * The extra one is the header row. In preview mode the fixed count already includes the
     * header, so 9 rows are fake items.
     */
    override val realItemCount: Int get() = if (showPreviewItems) NUMBER_OF_FAKE_ITEMS else list.size + 1

    override fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is a layout resource id (see getItemVType), so it is inflated directly.
        val view = inflater.inflate(viewType, parent, false)!!
        return when (viewType) {
            R.layout.li_header -> HeaderViewHolder(view)
            R.layout.li_item_small -> ItemViewHolder(view)
            else -> throw IllegalArgumentException("Unknown view type for my ads list: $viewType")
        }
    }

    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (holder is ItemViewHolder) holder.bind(getItem(position))
        else if (holder is HeaderViewHolder) holder.bind()
    }

    /**
     * Subtracts one to skip the header. Position 0 never gets here because it binds a
     * HeaderViewHolder.
     */
    private fun getItem(position: Int) = if (showPreviewItems) fakeItem else list[position - 1]

    override fun getItemVType(position: Int): Int = when (position) {
        0 -> R.layout.li_header
        else -> R.layout.li_item_small
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val image: TuttiImageView = view.findViewById(R.id.li_item_image)
        private val subject: TextView = view.findViewById(R.id.li_item_title)
        private val subtitle: TextView = view.findViewById(R.id.li_item_subtitle)
        private val price: TextView = view.findViewById(R.id.li_item_price)
        private val date: TextView = view.findViewById(R.id.li_item_date)
        private val highlightContainer: View = view.findViewById(R.id.li_item_gallery_highlighting)
        private val location: TextView = view.findViewById(R.id.li_item_canton)
        private val newBadge: View = view.findViewById(R.id.li_item_new_badge)

        fun bind(data: Item) {
            val context = itemView.context

            image.setNoImageColorResource(R.color.image_background_no_image)
            image.setShowNoImage(true)
            val url = TuttiApiImagesUtil.getImagePath(data.thumbName, imageAction)
            // The image is fitted to the view with no placeholder. While loading or on failure,
            // the no-image colour set above shows.
            Picasso.get()
                    .load(url)
                    .fit()
                    .noPlaceholder()
                    .into(image)

            setTitleAndSubtitle(data)

            newBadge.visibility = View.GONE

            // A null or empty price is shown as "-".
            if (data.price.isNullOrEmpty()) {
                price.text = "-"
            } else {
                price.text = data.price
            }

            ListingItemUtils.setLocation(data, location)

            // The fake item has no real date or price, so both are hidden in preview mode.
            // Recycled views must get VISIBLE back in the else branch.
            if (showPreviewItems) {
                date.visibility = View.GONE
                price.visibility = View.GONE
            } else {
                // epochTime is turned into a Long Timestamp and formatted by the injected
                // DisplayTimestamp, then placed into the created-at string.
                date.text = context.getString(
                        R.string.created_at_format,
                        displayTimestamp(Timestamp(data.epochTime.toLong()))
                )
                date.visibility = View.VISIBLE
                price.visibility = View.VISIBLE
            }

            val background = if (data.highlight) colorYellow else colorWhite
            highlightContainer.setBackgroundColor(background)

            // Taps emit an AdSelected holding the bound item into adSubject. Preview rows are not
            // made clickable.
            if (!showPreviewItems) RxView.clicks(itemView).map { AdSelected(data) }.subscribe(adSubject)
            // Tracks the list through the shared tracker when the item asks for page tracking.
            if (data.shouldTrackPage) adsTracker.trackAdsList()
        }

        /**
         * Each text is cut to at most 50 characters: a 70-character subject shows its first 50, a
         * 20-character one is shown whole. Null or empty text hides its view.
         */
        private fun setTitleAndSubtitle(item: Item) {
            val subjectText = item.subject
            val bodyText = item.body
            if (subjectText.isNullOrEmpty()) subject.visibility = View.GONE
            else {
                val text = subjectText.substring(0, min(subjectText.length, 50))
                subject.text = text
                subject.visibility = View.VISIBLE
            }
            if (bodyText.isNullOrEmpty()) subtitle.visibility = View.GONE
            else {
                val text = bodyText.substring(0, min(bodyText.length, 50))
                subtitle.text = text
                subtitle.visibility = View.VISIBLE
            }
            subject.maxLines = 2
        }

    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val sortHolder: TouchSizeIncreaser = view.findViewById(R.id.li_header_sort_holder)
        private val sortIcon: ImageView = view.findViewById(R.id.li_header_sort_icon)
        private val sort: Spinner = view.findViewById(R.id.li_header_sort)
        private val totalAds: TextView = view.findViewById(R.id.li_header_inserate)
        /**
         * Grey tint for the sort icons, read from the outer adapter's context.
         */
        private val grayscale20 = ContextCompat.getColor(context, R.color.grayscale20)

        init {
            // Spinner entries are sort indices. The label comes from SORT_TEXTS at the index
            // value, while the icon comes from SORT_ICONS_MY_ADS at the list position. The item id
            // is the index itself, or 0 for null.
            val dropdownAdapter = object : SimpleTextWithIconSpinnerAdapter<Int>(context) {
                override fun getItemId(item: Int?) = if (item == null) 0L else item.toLong()

                override fun getItemText(item: Int) =
                        this@ProfileAdsAdapter.context.getString(FilterStates.SORT_TEXTS[item])

                override fun getItemIcon(context: Context, position: Int, item: Int?): Drawable? {
                    var drawable = AppCompatResources.getDrawable(context, FilterStates.SORT_ICONS_MY_ADS[position])
                    drawable?.let {
                        drawable = DrawableCompat.wrap(it)
                        drawable?.let {
                            DrawableCompat.setTint(it, grayscale20)
                        }
                    }
                    return drawable
                }
            }
            dropdownAdapter.setData(FilterStates.SORT_INDEX.asList())
            // The icon shows only in the dropdown. The collapsed spinner's icon is drawn
            // separately by bind into sortIcon.
            dropdownAdapter.hideIconFromViewAndShowItJustOnDropdown()
            sort.adapter = dropdownAdapter
            // skipInitialValue drops the emission made on subscribe, and the filter drops picks
            // equal to currentSort. Because of this, bind's setSelection(currentSort) does not
            // send a sort event. doOnNext stores the new index before filterSortSubject gets the
            // OutputSort.
            RxAdapterView.itemSelections(sort)
                    .skipInitialValue()
                    .filter { it != currentSort }
                    .map { OutputSort(it) }
                    .doOnNext { currentSort = it.sortIndex }
                    .subscribe(filterSortSubject)
        }

        @SuppressLint("SetTextI18n")
        fun bind() {
            // Preview mode hides the sort controls and the ad count, since there is no real total
            // yet.
            if (showPreviewItems) {
                sortHolder.visibility = View.GONE
                totalAds.visibility = View.GONE
            } else {
                // Shows the stored total followed by the localised ads word, for example "12 "
                // plus R.string.ads.
                totalAds.text = "${totalItems} ${itemView.context.getString(R.string.ads)}"
                totalAds.visibility = View.VISIBLE
                sort.setSelection(currentSort)
                // Loads the icon for the current sort, wraps it and tints it grey, as the dropdown
                // adapter does. If the drawable is missing, null is set.
                var drawable = AppCompatResources.getDrawable(context, FilterStates.SORT_ICONS_MY_ADS[currentSort])
                drawable?.let {
                    drawable = DrawableCompat.wrap(it)
                    drawable?.let {
                        DrawableCompat.setTint(it, grayscale20)
                    }
                }
                sortIcon.setImageDrawable(drawable)
                sortHolder.visibility = View.VISIBLE
            }
        }
    }

    companion object {

        /**
         * Row count in preview mode, header included.
         */
        private const val NUMBER_OF_FAKE_ITEMS = 10

    }

}
