/*
 * Shows each spinner item as a single line of text and can add a leading row with its own label.
 * While that row is on, the count grows by one and every other position reads the data item one
 * lower. Subclasses supply only the text and id of real items.
 */
package ch.tutti.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.tutti.R

abstract class SimpleTextSpinnerAdapter<D>(context: Context) : TuttiDataBaseAdapter<D>(context) {
	private var emptyItem: D? = null
	private var emptyItemText: String = ""
	private var hasEmptyFirstItem = false

	override fun newView(inflater: LayoutInflater, position: Int, parent: ViewGroup): View {
		return inflater.inflate(R.layout.spinner_item_simple_text, parent, false)
	}

	override fun bindView(position: Int, view: View) {
		val item = getItem(position)
		(view as TextView).text = getTextForData(item, position)
	}

	override fun getItem(position: Int): D? {
		return if (hasEmptyFirstItem) {
			// For example, with two data items, positions 1 and 2 read data indices 0 and 1.
			if (position == 0) emptyItem else super.getItem(position - 1)
		} else {
			super.getItem(position)
		}
	}

	override fun getCount(): Int {
		return if (hasEmptyFirstItem) {
			super.getCount() + 1
		} else {
			super.getCount()
		}
	}

	override fun getItemId(position: Int): Long {
		// The leading row and any position at or past count get id 0 without calling the subclass.
		return if (hasEmptyFirstItem && position == 0 || position + 1 > count) {
			0
		} else {
			val item = getItem(position)
			getItemId(item)
		}
	}

	fun getTextForData(item: D?, position: Int): String {
		return if (position == 0 && hasEmptyFirstItem) {
			emptyItemText
		} else {
			// A null item, such as a position past the data, shows as empty text.
			item?.let { getItemText(it) } ?: ""
		}
	}

	protected abstract fun getItemId(item: D?): Long

	protected abstract fun getItemText(item: D): String

	/**
	 * Both setters notify, so the spinner reads count and text again.
	 */
	fun setHasEmptyFirstItem(hasEmptyFirstItem: Boolean) {
		this.hasEmptyFirstItem = hasEmptyFirstItem
		notifyDataSetChanged()
	}

	fun setEmptyItemText(emptyItemText: String) {
		this.emptyItemText = emptyItemText
		notifyDataSetChanged()
	}
}
