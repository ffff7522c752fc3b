/*
 * A horizontal, clickable menu row that inflates its own layout and wires up an icon and a
 * SwitchCompat from that layout. Icon and text colour come from optional XML attributes, and
 * tapping anywhere on the row toggles the switch.
 */
package ch.tutti.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import ch.tutti.R

class MenuSwitch(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var icon: ImageView
    lateinit var switchSlider: SwitchCompat

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.menu_item_background)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true

        // Inflating with this as the root attaches the layout's children to the row, so the
        // findViewById lookups below only work after this call.
        View.inflate(context, R.layout.menu_switch, this)

        icon = findViewById<ImageView>(R.id.icon).apply {
            visibility = View.GONE
        }
        switchSlider = findViewById(R.id.switch_slider)

        attrs?.let { set ->
            val typedArray = context.obtainStyledAttributes(set, R.styleable.MenuSwitch)
            try {
                // Styleable indices refer to positions in R.styleable.MenuSwitch; -1 marks an
                // attribute that is absent, which leaves the icon hidden or the colour unchanged.
                val iconId = typedArray.getResourceId(0, -1)

                typedArray.getResourceId(2, R.color.base_a5)
                val textColor = typedArray.getResourceId(1, -1)
                if (iconId != -1) setIcon(iconId)
                if (textColor != -1) setTextColor(textColor)
            } finally {
                typedArray.recycle()
            }
        }

        // Forwarding the row click to performClick toggles the switch and fires its own listeners,
        // as a direct tap on the slider would.
        setOnClickListener { switchSlider.performClick() }
    }

    private fun setIcon(@DrawableRes iconId: Int) {
        icon.visibility = VISIBLE
        icon.setImageResource(iconId)
    }

    fun setChecked(isChecked: Boolean) {
        switchSlider.isChecked = isChecked
    }

    fun setTextColor(@ColorRes colorId: Int) {
        switchSlider.setTextColor(ContextCompat.getColor(context, colorId))
    }
}
