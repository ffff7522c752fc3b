/*
 * A clickable menu row with an optional icon, a text label and a numeric badge, built by inflating
 * `menu_field` into this horizontal `LinearLayout`. The icon, the text and the text colour may
 * come from styled attributes during construction, and each is applied only if present. Later the
 * public setters change the text, its colour and the badge count.
 */
package ch.tutti.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import ch.tutti.R
import java.util.Locale

class MenuField(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var textView: TextView
    private lateinit var badgeView: TextView
    private lateinit var icon: ImageView

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.white_bg_ripple)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true

        View.inflate(context, R.layout.menu_field, this)

        icon = findViewById<View>(R.id.icon) as ImageView
        icon.visibility = View.GONE

        textView = findViewById<View>(R.id.text) as TextView
        badgeView = findViewById<View>(R.id.badge) as TextView

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuField)
            try {
                val iconRes = typedArray.getResourceId(0, -1)
                // Icon, colour and text sit at styleable indices 0, 1 and 3. Each uses -1 to mean
                // not set.
                val textRes = typedArray.getResourceId(3, -1)
                val colorRes = typedArray.getResourceId(1, -1)
                if (iconRes != -1) {
                    setIcon(iconRes)
                }
                if (textRes != -1) {
                    setText(textRes)
                }
                if (colorRes != -1) {
                    setTextColor(colorRes)
                }
            } finally {
                // Released in `finally` so the typed array is returned even if a setter throws.
                typedArray.recycle()
            }
        }
    }

    fun setText(@StringRes textRes: Int) {
        textView.setText(textRes)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setBadge(value: Int) {
        // `Locale.US` keeps the digits in ASCII whatever the device locale is.
        val text = String.format(Locale.US, "%d", value)
        badgeView.text = text
        // The text is always set, but the badge shows only for positive values. For example, 0 or
        // -2 hide it, while 3 shows "3".
        badgeView.visibility = if (value <= 0) View.GONE else View.VISIBLE
    }

    fun setTextColor(@ColorRes colorRes: Int) {
        // Takes a colour resource id and resolves it to a colour value, so passing a raw colour
        // integer would be wrong.
        textView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    private fun setIcon(@DrawableRes iconRes: Int) {
        icon.visibility = View.VISIBLE
        icon.setImageResource(iconRes)
    }
}
