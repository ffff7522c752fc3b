/*
 * Lists label and value pairs of Specification in a RecyclerView, one specs_item row each.
 * setSpecs replaces the rows and redraws all of them, while addSpecs appends rows and notifies
 * only the new range.
 */
package ch.tutti.catalog.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.pdp.ui.specs.Specification

class SpecsAdapter : RecyclerView.Adapter<SpecsAdapter.ViewHolder>() {

    private val specs: MutableList<Specification> = mutableListOf()

    fun setSpecs(newSpecs: List<Specification>) {
        specs.clear()
        specs.addAll(newSpecs)
        notifyDataSetChanged()
    }

    fun addSpecs(newSpecs: List<Specification>) {
        // The count is taken before adding so the inserted range starts at the old end: 5 rows
        // plus 3 new ones notify positions 5 to 7.
        val oldCount = itemCount
        specs.addAll(newSpecs)
        notifyItemRangeInserted(oldCount, newSpecs.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.specs_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = specs.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(specs[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused on each bind.
         */
        private val label: TextView = view.findViewById(R.id.label)
        private val value: TextView = view.findViewById(R.id.value)

        internal fun bind(spec: Specification) {
            label.text = spec.label
            value.text = spec.value
        }
    }

}
