/*
 * Feeds a RecyclerView with a header row holding sort and filter spinners, followed by the user's
 * own ads, and turns taps into Rx events. Until setList or showEmptyList runs, the adapter is in
 * preview mode. In that mode it reports ten rows, position 0 being the header and the rest all
 * bound to one fake item, hides the per-ad controls and drops load-more events. Row 0 is always
 * the header, so list index i sits at adapter position i + 1, and every insert, remove and change
 * notification adds that offset. Spinner changes leave through outputEvents and ad taps through
 * adEvents, while both view holders read and write the adapter's currentSort, currentFilter and
 * showPreviewItems directly.
 */
package ch.tutti.li.myads.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.api.models.shared.Item
import ch.tutti.api.models.shared.LocationInfo
import ch.tutti.data.model.ad.Timestamp
import ch.tutti.li.base.Contract.AdapterEvents.OutputSort
import ch.tutti.li.base.tracker.AdsTrackerProvider
import ch.tutti.li.myads.Contract.AdapterEvents.AdAction
import ch.tutti.li.myads.Contract.AdapterEvents.AdSelected
import ch.tutti.li.myads.Contract.AdapterEvents.OutputFilter
import ch.tutti.li.myads.extensions.getOptionsMenu
import ch.tutti.li.myads.extensions.getSpecialAction
import ch.tutti.li.myads.extensions.updateItemById
import ch.tutti.li.myads.model.MyItem
import ch.tutti.model.FilterStates
import ch.tutti.segment.SegmentManager
import ch.tutti.ui.adapter.EndlessListAdapter
import ch.tutti.ui.adapter.SimpleTextWithIconSpinnerAdapter
import ch.tutti.ui.timestamp.DisplayTimestamp
import ch.tutti.ui.util.TouchSizeIncreaser
import ch.tutti.ui.view.PopupMenuHelper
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

/**
 * focusedFilter seeds currentFilter before any data arrives, so the header's first filter
 * selection and getEmptyMessage already use it.
 */
internal class MyAdsAdapter(private val context: Context, focusedFilter: Int) :
  EndlessListAdapter(),
  KoinComponent {

  /**
   * Carries both OutputSort and OutputFilter events from the header, hence the Any type.
   */
  private val filterSortSubject = PublishSubject.create<Any>()

  /**
   * PublishSubjects replay nothing, so only taps made after a caller subscribes to adEvents are
   * delivered.
   */
  private val adSubject = PublishSubject.create<AdSelected>()
  private val adActionSubject = PublishSubject.create<AdAction>()
  private val fakeItem: MyItem

  /**
   * Indices into the FilterStates sort and filter arrays, which are also the spinner positions.
   */
  private var currentSort = 0
  private var currentFilter = 0

  /**
   * Starts true and becomes false on the first setList or showEmptyList call; no method here sets
   * it back to true.
   */
  private var showPreviewItems = true

  /**
   * Real ads only; the header row is not stored here and is added in realItemCount.
   */
  private val list = mutableListOf<MyItem>()

  private val segmentManager: SegmentManager by inject()
  private val displayTimestamp: DisplayTimestamp by inject {
    parametersOf(context)
  }

  /**
   * Sends list-page tracking under MY_ADS_LIST_PAGE when a bound item asks for it.
   */
  private val adsTracker = AdsTrackerProvider(segmentManager, MY_ADS_LIST_PAGE)

  private val colorYellow: Int = ContextCompat.getColor(context, R.color.base_yellow1)
  private val colorWhite: Int = ContextCompat.getColor(context, R.color.base_white)
  /**
   * Computed once and reused for every thumbnail path in ItemViewHolder.bind.
   */
  private val imageAction: String =
    TuttiApiImagesUtil.getImageAction(context, TuttiApiImagesUtil.ImageType.SQUARE_THUMB)
  /**
   * Tint applied to the sort and dropdown icons in the header.
   */
  private val grayscale20: Int = ContextCompat.getColor(context, R.color.grayscale20)

  init {

    // Overwritten later by the filter passed to setList.
    currentFilter = focusedFilter
    // Placeholder item shown for every row while preview items are displayed
    val fakeLocationInfo = LocationInfo()
    val fakeItem = Item(
      null,
      null,
      false,
      0,
      false,
      "Fake",
      null,
      "de",
      fakeLocationInfo,
      null,
      null,
      null,
      null,
      "",
      null,
      "fake"
    )
    this.fakeItem = MyItem("", 0, 0, fakeItem, false)
  }

  /**
   * Load-more events are dropped while preview rows are shown, so scrolling through placeholders
   * does not request a page; hide() keeps callers from pushing into the subject.
   */
  fun outputEvents(): Observable<Any> {
    return Observable.merge(
      filterSortSubject.hide(),
      loadMoreEvents().filter { !showPreviewItems }
    )
  }

  fun adEvents(): Observable<Any> = Observable.merge(adSubject.hide(), adActionSubject.hide())

  /**
   * Leaves only the header row (count 1) and marks loading finished, so no further pages are
   * requested.
   */
  fun showEmptyList() {
    list.clear()
    showPreviewItems = false
    notifyDataSetChanged()
    setLoadingComplete(true)
  }

  /**
   * Filter index 0 gets the generic empty text; any other index puts that filter's label into the
   * message. currentFilter must be a valid index into FILTER_TEXTS, because the label is looked up
   * even for index 0.
   */
  fun getEmptyMessage(): String {
    val filterState = context.getString(FilterStates.FILTER_TEXTS[currentFilter])

    return if (currentFilter == 0) {
      context.getString(R.string.zero_myads_2)
    } else {
      context.getString(R.string.empty_message_with_state, filterState)
    }
  }

  /**
   * Replaces the whole list and stores sort and filter so the next header bind selects the
   * matching spinner entries; the full data-set notification also rebinds the header.
   */
  fun setList(list: List<MyItem>, sort: Int, filter: Int, loadComplete: Boolean) {
    this.list.clear()
    this.list.addAll(list)
    currentSort = sort
    currentFilter = filter
    showPreviewItems = false
    notifyDataSetChanged()
    setLoadingComplete(loadComplete)
  }

  fun appendItems(list: List<MyItem>, loadComplete: Boolean) {
    // Read before adding, this is list.size + 1, which is the adapter position of the first new
    // item: with 5 ads the count is 6, and new ads land at positions 6 onwards.
    val position = realItemCount
    this.list.addAll(list)
    notifyItemRangeInserted(position, list.size)
    setLoadingComplete(loadComplete)
  }

  /**
   * Ten rows in preview mode; otherwise the ads plus one header row.
   */
  override val realItemCount: Int get() {
    return if (showPreviewItems) {
      10
    } else {
      list.size + 1
    }
  }

  /**
   * The view type is itself a layout resource id (see getItemVType), so it is inflated directly
   * and then mapped to a holder.
   */
  override fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(context).inflate(viewType, parent, false)
    return when (viewType) {
      R.layout.my_ads_header -> {
        HeaderViewHolder(view)
      }
      R.layout.my_ads_list_item -> {
        ItemViewHolder(view)
      }
      else -> {
        throw IllegalArgumentException("Unknown view type for my ads list: $viewType")
      }
    }
  }

  /**
   * Payloads are ignored; every bind is a full bind.
   */
  override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
    if (holder is ItemViewHolder) {
      val item = getItem(position)
      holder.bind(item)
    } else if (holder is HeaderViewHolder) {
      holder.bind()
    }
  }

  /**
   * In preview mode every row maps to the same fakeItem. Otherwise the header offset is removed,
   * so position 3 reads list[2]. Position 0 never gets here because it is bound as the header.
   */
  private fun getItem(position: Int): MyItem {
    var position = position
    return if (showPreviewItems) {
      fakeItem
    } else {
      position--
      list[position]
    }
  }

  /**
   * @param position Index in the item list; the recycler position is one higher because of the header.
   */
  fun removeItem(position: Int) {
    // Ignored in preview mode, where the list does not back the rows.
    if (!showPreviewItems) {
      list.removeAt(position)
      notifyItemRemoved(position + 1)
    }
  }

  /**
   * Removes only the first ad with that id; an unknown id changes nothing and sends no
   * notification.
   */
  fun removeItemWithId(itemId: String) {
    if (showPreviewItems) {
      return
    }
    val index = list.indexOfFirst { it.item?.id == itemId }
    if (index >= 0) {
      list.removeAt(index)
      notifyItemRemoved(index + 1)
    }
  }

  fun updateItemWithId(itemId: String, myItem: MyItem) {
    if (showPreviewItems) {
      return
    }
    // A negative result counts as not found, and no change notification is sent.
    val index = list.updateItemById(itemId, myItem)
    if (index >= 0) {
      notifyItemChanged(index + 1)
    }
  }

  override fun getItemVType(position: Int): Int {
    return when (position) {
      0 -> R.layout.my_ads_header
      else -> R.layout.my_ads_list_item
    }
  }

  /**
   * Binds one MyItem. Its state string ("active", "expired", "hidden", "inactive" or other)
   * decides the action button, the state indicator, the dimming and which taps are emitted.
   */
  inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val image: TuttiImageView = view.findViewById(R.id.myads_item_image)
    private val subject: TextView = view.findViewById(R.id.myads_item_title)
    private val price: TextView = view.findViewById(R.id.myads_item_price)
    private val date: TextView = view.findViewById(R.id.myads_item_date)
    private val highlightContainer: View = view.findViewById(R.id.myads_item_detail)
    private val visitsCount: TextView = view.findViewById(R.id.myads_item_visits)
    private val visitsCountIcon: ImageView = view.findViewById(R.id.myads_item_visits_icon)
    private val location: TextView = view.findViewById(R.id.myads_item_canton)
    private val itemIndicator: View = view.findViewById(R.id.myads_item_indicator)
    private val itemIndicatorIcon: ImageView = view.findViewById(R.id.myads_item_indicator_image)
    private val itemIndicatorText: TextView = view.findViewById(R.id.myads_item_indicator_text)
    private val actionButton: TextView = view.findViewById(R.id.myads_item_action)
    private val optionsButton: View = view.findViewById(R.id.myads_item_options_wrapper)

    /**
     * Loaded once per holder and reused across binds for the action button's leading icon.
     */
    private val greenPlayIcon = ContextCompat.getDrawable(context, R.drawable.ic_play_green)
    private val greenRenewIcon = ContextCompat.getDrawable(context, R.drawable.ic_renew_green)
    private val orangePromoteIcon = ContextCompat.getDrawable(context, R.drawable.ic_sell_faster)
    private val green: Int = ContextCompat.getColor(context, R.color.green_50)
    private val orange: Int = ContextCompat.getColor(context, R.color.orange_50)

    fun bind(item: MyItem) {
      // The no-image background shows while Picasso loads, since noPlaceholder() sets no
      // placeholder drawable.
      image.run {
        setNoImageColorResource(R.color.image_background_no_image)
        setShowNoImage(true)
      }

      val imagePath =
        TuttiApiImagesUtil.getImagePath(item.item?.thumbName, imageAction)

      Picasso.get().load(imagePath)
        .fit()
        .noPlaceholder()
        .into(image)

      subject.text = item.item?.subject
      // Null or empty prices show "-".
      if (item.item?.price.isNullOrEmpty()) {
        price.text = "-"
      } else {
        price.text = item.item?.price
      }

      ListingItemUtils.setLocation(item.item, location)

      // Preview rows show only image, title, location and highlight; the real branch below unwraps
      // item.item with !!, so real items must carry an Item.
      if (showPreviewItems) {
        date.visibility = View.GONE
        visitsCount.visibility = View.GONE
        visitsCountIcon.visibility = View.GONE
        actionButton.visibility = View.GONE
        optionsButton.visibility = View.GONE
        price.visibility = View.GONE
      } else {
        val timestamp = Timestamp(item.item!!.epochTime.toLong())
        date.text = context.getString(R.string.created_at_format, displayTimestamp(timestamp))
        date.visibility = View.VISIBLE
        price.visibility = View.VISIBLE
        visitsCount.text = item.visits.toString()
        visitsCount.visibility = View.VISIBLE
        visitsCountIcon.visibility = View.VISIBLE
        setCallToAction(item)
        setItemOptions(item)
        setItemIndicator(item)
        setItemAlpha(item)
      }

      item.item?.let {
        val highlightColor = if (it.highlight) {
          colorYellow
        } else {
          colorWhite
        }
        highlightContainer.setBackgroundColor(highlightColor)
      }

      // Row taps emit AdSelected only when the ad's state is "active" at click time; preview rows
      // get no click stream.
      if (!showPreviewItems) {
        RxView.clicks(itemView)
          .filter { item.state == "active" }
          .map { AdSelected(item) }
          .subscribe(adSubject)
      }

      // Tracking fires on each bind of an item whose shouldTrackPage flag is set.
      if (item.shouldTrackPage) {
        adsTracker.trackAdsList()
      }
    }

    /**
     * Builds a new themed PopupMenu on each bind, with its menu resource chosen by the item. A
     * menu click emits AdAction with the menu item's id and returns true to mark it handled.
     * Inactive ads hide the button and their menu clicks are filtered out.
     */
    private fun setItemOptions(item: MyItem) {
      val wrapper = ContextThemeWrapper(context, R.style.PopupMenu)
      val optionsPopup = PopupMenu(wrapper, optionsButton)
      PopupMenuHelper.setForceShowIcon(optionsPopup)

      val menuResId = item.getOptionsMenu()
      optionsPopup.inflate(menuResId)
      Observable.create<android.view.MenuItem> { e -> optionsPopup.setOnMenuItemClickListener { e.onNext(it); true } }
        .filter { item.state != "inactive" }
        .map { AdAction(item, it.itemId) }
        .subscribe(adActionSubject)

      optionsButton.setOnClickListener { optionsPopup.show() }

      if (item.state != "inactive") {
        optionsButton.visibility = View.VISIBLE
      } else {
        optionsButton.visibility = View.GONE
      }
    }

    /**
     * Expired ads offer renew and hidden ads offer activate, both in green. Inactive ads have no
     * button. Every other state, including "active", gets the orange sell-faster button. Taps send
     * AdAction with the id from getSpecialAction.
     */
    private fun setCallToAction(item: MyItem) {
      when (item.state) {
        "expired" -> {
          actionButton.visibility = View.VISIBLE
          actionButton.text = context.getString(R.string.ad_option_renew)
          actionButton.setTextColor(green)
          actionButton.setCompoundDrawablesWithIntrinsicBounds(greenRenewIcon, null, null, null)
        }
        "hidden" -> {
          actionButton.visibility = View.VISIBLE
          actionButton.text = context.getString(R.string.ad_option_activate)
          actionButton.setTextColor(green)
          actionButton.setCompoundDrawablesWithIntrinsicBounds(greenPlayIcon, null, null, null)
        }
        "inactive" -> {
          actionButton.visibility = View.GONE
        }
        else -> {
          actionButton.visibility = View.VISIBLE
          actionButton.text = context.getString(R.string.ad_option_sell_faster)
          actionButton.setTextColor(orange)
          actionButton.setCompoundDrawablesWithIntrinsicBounds(orangePromoteIcon, null, null, null)
        }
      }
      RxView.clicks(actionButton)
        .filter { item.state != "inactive" }
        .map { AdAction(item, item.getSpecialAction()) }
        .subscribe(adActionSubject)
    }

    /**
     * Only expired, hidden and inactive ads show a state badge; all other states hide it.
     */
    private fun setItemIndicator(item: MyItem) {
      when (item.state) {
        "expired" -> {
          itemIndicatorIcon.setImageResource(R.drawable.my_ads_state_expired)
          itemIndicatorText.text = context.getString(R.string.filter_expired)
          itemIndicator.visibility = View.VISIBLE
        }
        "hidden" -> {
          itemIndicatorIcon.setImageResource(R.drawable.my_ads_state_paused)
          itemIndicatorText.text = context.getString(R.string.filter_deactivated)
          itemIndicator.visibility = View.VISIBLE
        }
        "inactive" -> {
          itemIndicatorIcon.setImageResource(R.drawable.my_ads_state_waiting)
          itemIndicatorText.text = context.getString(R.string.filter_pending)
          itemIndicator.visibility = View.VISIBLE
        }
        else -> {
          itemIndicator.visibility = View.GONE
        }
      }
    }

    /**
     * Any state other than "active" dims these views to 0.33 alpha. The indicator, action and
     * options buttons are not in the list, so they stay fully opaque.
     */
    private fun setItemAlpha(item: MyItem) {
      val viewsAffected = listOf(
        image,
        subject,
        price,
        date,
        visitsCount,
        visitsCountIcon,
        location
      )

      viewsAffected.forEach {
        if (item.state == "active") {
          it.alpha = 1f
        } else {
          it.alpha = 0.33f
        }
      }
    }
  }

  /**
   * Spinners and their subscriptions are set up once per holder in init; bind only resyncs
   * selection and icons with the adapter state.
   */
  inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val sortHolder: TouchSizeIncreaser = itemView.findViewById(R.id.li_header_sort_holder)
    private val sortIcon: ImageView = itemView.findViewById(R.id.li_header_sort_icon)
    private val sort: Spinner = itemView.findViewById(R.id.li_header_sort)

    private val filterHolder: TouchSizeIncreaser =
      itemView.findViewById(R.id.li_header_filter_holder)
    private val filterIcon: ImageView = itemView.findViewById(R.id.li_header_filter_icon)
    private val filter: Spinner = itemView.findViewById(R.id.li_header_filter)

    init {
      val sortTextAdapter =
        getDropdownAdapter(context, FilterStates.SORT_ICONS_MY_ADS, FilterStates.SORT_TEXTS)
      sortTextAdapter.setData(FilterStates.SORT_INDEX.asList())
      sortTextAdapter.hideIconFromViewAndShowItJustOnDropdown()
      sort.adapter = sortTextAdapter
      // itemSelections emits the current selection when subscribed, and bind calls setSelection
      // again. Comparing with currentSort drops those echoes, so only a real user change is sent,
      // and currentSort is updated before subscribers see the event.
      sort.setSelection(currentSort)

      RxAdapterView.itemSelections(sort)
        .filter { it != currentSort }
        .map { OutputSort(it) }
        .doOnNext { currentSort = it.sortIndex }
        .subscribe(filterSortSubject)

      val filterTextAdapter =
        getDropdownAdapter(context, FilterStates.FILTER_ICONS, FilterStates.FILTER_TEXTS)
      filterTextAdapter.setData(FilterStates.FILTER_INDEX.asList())
      filterTextAdapter.hideIconFromViewAndShowItJustOnDropdown()
      filter.adapter = filterTextAdapter
      filter.setSelection(currentFilter)

      // Same pattern as sort, with distinctUntilChanged also dropping repeated positions before
      // the comparison with currentFilter.
      RxAdapterView.itemSelections(filter)
        .distinctUntilChanged()
        .filter { it != currentFilter }
        .map { OutputFilter(filterIndex = it) }
        .doOnNext { currentFilter = it.filterIndex }
        .subscribe(filterSortSubject)
    }

    /**
     * Icons and texts are looked up by spinner position, so both arrays must be at least as long
     * as the index list given to setData. Icons are wrapped and tinted grayscale20, and a null
     * item id becomes 0.
     */
    private fun getDropdownAdapter(
      context: Context,
      labelIcons: IntArray,
      labelText: IntArray
    ): SimpleTextWithIconSpinnerAdapter<Int> {
      return object : SimpleTextWithIconSpinnerAdapter<Int>(context) {
        override fun getItemIcon(
          context: Context,
          position: Int,
          item: Int?
        ): Drawable? {
          val drawable = AppCompatResources.getDrawable(context, labelIcons[position])
            ?.let {
              DrawableCompat.wrap(it)?.also { drawable ->
                DrawableCompat.setTint(drawable, grayscale20)
              }
            }
          return drawable
        }

        override fun getItemId(item: Int?): Long {
          return item?.toLong() ?: 0L
        }

        override fun getItemText(position: Int): String {
          return context.getString(labelText[position])
        }
      }
    }

    /**
     * In preview mode both controls are hidden. Otherwise the spinners and icons are synced with
     * currentSort and currentFilter; the sort icon is tinted and the filter icon is set untinted.
     */
    fun bind() {
      if (showPreviewItems) {
        sortHolder.visibility = View.GONE
        filterHolder.visibility = View.GONE
      } else {
        sort.setSelection(currentSort)
        sortIcon.setImageDrawable(
          AppCompatResources.getDrawable(
            context,
            FilterStates.SORT_ICONS_MY_ADS[currentSort]
          )
            ?.let {
              DrawableCompat.wrap(it)?.also { drawable ->
                DrawableCompat.setTint(drawable, grayscale20)
              }
            }
        )
        sortHolder.visibility = View.VISIBLE
        filter.setSelection(currentFilter)
        filterIcon.setImageResource(FilterStates.FILTER_ICONS[currentFilter])
        filterHolder.visibility = View.VISIBLE
      }
    }
  }

  companion object {
    /**
     * Page name passed to AdsTrackerProvider for list tracking.
     */
    private const val MY_ADS_LIST_PAGE = "My Ads List"
  }
}
