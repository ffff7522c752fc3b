/*
 * Shows a bottom sheet listing four sort orders and reports a tapped choice as an
 * ItemSelectedEvent through an Observable. Construction inflates one text row per entry and tags
 * it with its SortItemType. setActiveSortItemType restyles every row: the matching one gets the
 * medium typeface and a red icon, the others regular and gray. A tap marks the row active, emits
 * the event, then dismisses the sheet.
 */
package ch.tutti.catalog.listings.sorting

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children

import ch.tutti.R
import ch.tutti.catalog.listings.model.SortItemType
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class SortingSelectDialog(
    private val context: Context
) {
    /**
     * Each entry is a label, an icon wrapped for DrawableCompat tinting (null if the resource
     * fails to load) and a sort type. Array order is the row order in the sheet.
     */
    private val sortItems = arrayOf(
        Triple(context.getString(R.string.newest_first), AppCompatResources.getDrawable(context, R.drawable.ic_sort_newest_first_gray_24dp)?.let { DrawableCompat.wrap(it) }, SortItemType.NEWEST_FIRST),
        Triple(context.getString(R.string.oldest_first), AppCompatResources.getDrawable(context, R.drawable.ic_sort_oldest_first_gray_24dp)?.let { DrawableCompat.wrap(it) }, SortItemType.OLDEST_FIRST),
        Triple(context.getString(R.string.cheapest_first), AppCompatResources.getDrawable(context, R.drawable.ic_sort_cheapest_first_gray_24dp)?.let { DrawableCompat.wrap(it) }, SortItemType.PRICE_ASCENDING),
        Triple(context.getString(R.string.expensive_first), AppCompatResources.getDrawable(context, R.drawable.ic_sort_expensive_first_gray_24dp)?.let { DrawableCompat.wrap(it) }, SortItemType.PRICE_DESCENDING),
    )

    /**
     * Typefaces and colors are resolved lazily, on the first setActiveSortItemType call.
     */
    private val sansSerifMedium by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }
    private val sansSerif by lazy { Typeface.create("sans-serif", Typeface.NORMAL) }

    private val red by lazy { ContextCompat.getColor(context, R.color.red_50) }
    private val grayscale20 by lazy { ContextCompat.getColor(context, R.color.grayscale20) }

    /**
     * A PublishSubject does not replay, so subscribers get only selections made after they
     * subscribe.
     */
    private val dialogEvents: PublishSubject<ViewEvent> = PublishSubject.create()

    /**
     * Dividers appear only between rows, and padding of one grid unit sits above and below the
     * list.
     */
    private val optionsContainer = LinearLayout(context).apply {
        val spacing = context.resources.getDimensionPixelSize(R.dimen.one_grid_unit)
        orientation = LinearLayout.VERTICAL
        setPadding(0, spacing, 0, spacing)
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.sort_type_divider)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    }

    /**
     * This initializer reads sortItems and optionsContainer, so it must stay declared after them
     * because Kotlin runs property initializers top to bottom.
     */
    private val sortOptionsDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme).apply {

        setContentView(optionsContainer)

        sortItems.forEachIndexed { _, (text, _, type) ->
            (LayoutInflater.from(this@SortingSelectDialog.context).inflate(R.layout.sort_type_item, optionsContainer, false) as AppCompatTextView).apply {
                this.text = text
                // The tag lets setActiveSortItemType match rows to types without relying on
                // position.
                tag = type

                setOnClickListener {
                    // Restyling comes before emitting, so the sheet already shows the choice; the
                    // event fires even when that type was already active.
                    setActiveSortItemType(type)
                    dialogEvents.onNext(ItemSelectedEvent(type))
                    dismiss()
                }

                optionsContainer.addView(this)
            }
        }
    }

    /**
     * Rows have no icon and default styling until this runs. For example, PRICE_ASCENDING makes
     * the third row selected with the medium typeface and a red icon, and the other three regular
     * with gray icons.
     */
    fun setActiveSortItemType(value: SortItemType) {
        optionsContainer.children.forEach {
            if (it is AppCompatTextView) {
                val sort = it.tag as? SortItemType
                it.setActive(sort == value)
                // setDrawable must follow setActive because its tint reads isSelected.
                it.setDrawable(sortItems.firstOrNull { (_, _, type) -> type == sort }?.second)
            }
        }
    }

    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push events into it.
     */
    fun getEvents(): Observable<ViewEvent> = dialogEvents.hide()

    fun showDialog() {
        sortOptionsDialog.show()
    }

    private fun AppCompatTextView.isActive() = isSelected

    private fun AppCompatTextView.setActive(active: Boolean) {
        isSelected = active
        typeface = if (active) sansSerifMedium else sansSerif
    }

    private fun AppCompatTextView.setDrawable(drawable: Drawable?) {
        // A null icon leaves the row's current compound drawable unchanged.
        if (drawable != null) {
            DrawableCompat.setTint(drawable, if (isActive()) red else grayscale20)
            setCompoundDrawablesWithIntrinsicBounds(
                drawable, null, null, null
            )
        }
    }
}
