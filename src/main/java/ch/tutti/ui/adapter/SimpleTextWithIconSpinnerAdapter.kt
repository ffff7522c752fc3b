/*
 * Adds an icon beside each label in both the closed spinner and its drop-down list. Both use one
 * layout, which must contain views with the ids text and image, or the casts fail. newView puts
 * the shared icon into each new view. Each bind then replaces it with the item's icon from
 * getItemIcon when there is one, and decides whether the image shows.
 */
package ch.tutti.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ch.tutti.R

abstract class SimpleTextWithIconSpinnerAdapter<T>(context: Context) : SimpleTextSpinnerAdapter<T>(context) {

    private var layoutId = R.layout.spinner_dropdown_item_text_icon
    private var mDontShowIconInViewButJustInDropDown: Boolean = false
    var icon: Drawable? = null

    override fun newView(inflater: LayoutInflater, position: Int, parent: ViewGroup): View {

        val convertViewResult = inflater.inflate(layoutId, parent, false)

        val imageView = convertViewResult.findViewById<View>(R.id.image) as ImageView
        if (null != icon) {
            imageView.setImageDrawable(icon)
        }

        return convertViewResult
    }

    override fun bindView(position: Int, view: View) {
        bindViewUniversal(position, view, false)
    }

    private fun bindViewUniversal(position: Int, view: View, isDropdown: Boolean) {
        val item = getItem(position)

        val textView = view.findViewById<View>(R.id.text) as TextView
        textView.text = getTextForData(item, position)

        val imageView = view.findViewById<View>(R.id.image) as ImageView
        val newDrawable = getItemIcon(view.context, position, item)

        if (null != newDrawable) {
            imageView.setImageDrawable(newDrawable)
        }

        // The image shows only if the item has an icon and either the flag is off or this is a
        // drop-down row. A null item icon hides it even when the shared icon was set at inflation.
        if (null != newDrawable && (!mDontShowIconInViewButJustInDropDown || isDropdown)) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    protected abstract fun getItemIcon(context: Context, position: Int, item: T?): Drawable?

    override fun newDropDownView(inflater: LayoutInflater, position: Int, container: ViewGroup): View {
        return newView(inflater, position, container)
    }

    override fun bindDropDownView(position: Int, view: View) {
        bindViewUniversal(position, view, true)
    }

    /**
     * This does not notify, so rows already shown keep their visibility until they are bound
     * again.
     */
    fun hideIconFromViewAndShowItJustOnDropdown() {
        mDontShowIconInViewButJustInDropDown = true
    }

}
