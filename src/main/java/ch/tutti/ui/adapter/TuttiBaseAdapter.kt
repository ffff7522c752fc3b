/*
 * Splits BaseAdapter's view handling in two. newView runs only when no recycled view is given, and
 * bindView runs on every request. Drop-down views use the same pattern and by default reuse the
 * normal pair. Recycled views come back for other positions, so bind methods must reset everything
 * that changes with position.
 */
package ch.tutti.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class TuttiBaseAdapter(private val context: Context): BaseAdapter() {
	private val inflater: LayoutInflater = LayoutInflater.from(context)

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		var itemView = convertView
		if (itemView == null) {
			itemView = newView(inflater, position, parent)
		}

		bindView(position, itemView)

		return itemView
	}

	override fun getDropDownView(position: Int, convertView: View?, container: ViewGroup): View {
		var view = convertView
		if (view == null) {
			view = newDropDownView(inflater, position, container)
		}

		bindDropDownView(position, view)

		return view
	}

	abstract fun newView(inflater: LayoutInflater, position: Int, parent: ViewGroup): View

	abstract fun bindView(position: Int, view: View)

	open fun newDropDownView(inflater: LayoutInflater, position: Int, container: ViewGroup): View {
		return newView(inflater, position, container)
	}

	open fun bindDropDownView(position: Int, view: View) {
		bindView(position, view)
	}
}
