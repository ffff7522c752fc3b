/*
 * Spinner adapter that shows subscription products, each as a title plus a description containing
 * the formatted price. The base ArrayAdapter holds only each product's id, so its count and
 * getItem follow the items list. getProductItem returns the full entity at the same position. Both
 * view callbacks build their views through one helper and differ only in the layout resource they
 * pass.
 */
package ch.tutti.subscriptions.view.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes

import ch.tutti.core.toPriceFormat
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem

import ch.tutti.subscriptions.R

@Suppress("USELESS_CAST")
class SubscriptionPlanSpinnerAdapter(
    context: Context,
    @LayoutRes private val dropdownResource: Int,
    @LayoutRes private val itemResource: Int,
    val items: List<SubscriptionProductItem>
) : ArrayAdapter<String>(context, itemResource, items.map { it.productId }) {

    private val layoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(itemResource, position, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(dropdownResource, position, parent)
    }

    // Positions line up with the id list given to the base class; an out-of-range position throws.
    fun getProductItem(position: Int): SubscriptionProductItem = items[position]

    @Suppress("ComplexMethod")
    @SuppressLint("ViewHolder")
    private fun createItemView(@LayoutRes resource: Int, position: Int, group: ViewGroup): View {
        val view = layoutInflater.inflate(resource, group, false)
        // The cast fails at once if the inflated layout has no view with this id.
        val title = view.findViewById<TextView>(R.id.title) as TextView
        val description = view.findViewById<TextView>(R.id.description) as TextView

        val item = items[position]
        title.text = context.getString(item.name)
        // The description is a format string resource, and the formatted price fills its argument.
        description.text = context.getString(
            item.description,
            item.price.toPriceFormat()
        )

        return view
    }
}
