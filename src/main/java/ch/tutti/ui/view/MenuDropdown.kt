/*
 * A clickable row holding an optional icon and a spinner, built by inflating `menu_dropdown` into
 * this horizontal `LinearLayout`. The icon stays hidden unless the first styled attribute names a
 * drawable. A click anywhere on the row is forwarded to the spinner so it opens as if tapped
 * directly. The adapter and the selection pass straight through to the spinner.
 */
package ch.tutti.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SpinnerAdapter
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import ch.tutti.R

class MenuDropdown(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var icon: ImageView
    /**
     * Assigned during construction, so it is set once the constructor returns.
     */
    lateinit var spinner: AppCompatSpinner

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.menu_item_background)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true

        View.inflate(context, R.layout.menu_dropdown, this)

        icon = findViewById<View>(R.id.icon) as ImageView
        icon.visibility = View.GONE

        spinner = findViewById<View>(R.id.spinner) as AppCompatSpinner
        spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_dropdown_background))

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuDropdown)
            try {
                // Reads index 0 of the `MenuDropdown` styleable, where -1 means no icon was given.
                val iconRes = typedArray.getResourceId(0, -1)
                if (iconRes != -1) {
                    setIcon(iconRes)
                }
            } finally {
                // Recycling in `finally` returns the typed array even if applying the icon throws.
                typedArray.recycle()
            }
        }

        // Forwarding the row's click lets the whole row, not just the spinner, open the dropdown.
        setOnClickListener { spinner.performClick() }
    }

    private fun setIcon(@DrawableRes iconRes: Int) {
        icon.visibility = View.VISIBLE
        icon.setImageResource(iconRes)
    }

    fun setAdapter(adapter: SpinnerAdapter) {
        spinner.adapter = adapter
    }

    fun setSelection(position: Int) {
        spinner.setSelection(position)
    }
}
