/*
 * Holds the list behind the base adapter and replaces it whole on setData. Each setData notifies,
 * so the view asks for count and items again.
 */
package ch.tutti.ui.adapter

import android.content.Context

abstract class TuttiDataBaseAdapter<D>(context: Context) : TuttiBaseAdapter(context) {
    private var data: List<D> = ArrayList()

    fun setData(data: List<D>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    override fun getItem(position: Int): D? {
        return if (data.size > position) data[position] else null
    }
}
