/*
 * Builds a vertical toggle of up to three stacked text buttons, with a highlight view that slides
 * behind the chosen one. Construction adds the highlight and three buttons tagged 0, 1 and 2.
 * Callers then call showButtons or showButtonsWithResIds to set labels, height and the starting
 * state without animation. Taps go through stateChanged, which tells the listener, animates the
 * highlight and recolours labels when the animation ends. In two-button mode the middle button is
 * hidden and the last one moves up into its slot.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.animationEnd
import ch.brivetro.digital.cmpsdk.internal.convertDpToPixels

internal class ThreeStateToggleButton : FrameLayout {
    /**
     * These values are the tags stored on the buttons, so a tapped button's tag is reported
     * directly as the new state.
     */
    companion object {
        const val STATE_OFF = 0
        const val STATE_LEG_INTEREST = 1
        const val STATE_ON = 2
    }

    /**
     * Holds the last state set by a tap or by showButtons.
     */
    private var currentState: Int = 0
    private lateinit var selectionView: View
    var onSelectionChangeListener: ((Int) -> Unit)? = null
        set(value) {
            field = value
        }
    /**
     * The list index equals each button's tag, because initInternal creates the buttons in order
     * 0, 1, 2.
     */
    private val buttons = mutableListOf<TextView>()
    private var valueAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        initInternal(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initInternal(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initInternal(context)
    }

    /**
     * Selected labels get the light colour so they show against the highlight drawn beneath them.
     */
    private fun adjustUiAccordingToSelection(textView: TextView, isSelected: Boolean) {
        val textColor =
            if (isSelected) R.color.cmp_sdk_button_light_color else R.color.cmp_sdk_button_color
        textView.setTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * Every child sits at the top of the FrameLayout, so translationY alone stacks the buttons one
     * button height apart.
     */
    private fun createButton(text: String, state: Int, isSelected: Boolean, translationY: Float) {
        val button = TextView(context)
        button.text = text
        button.maxLines = 2
        button.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.convertDpToPixels(10).toFloat()
        )
        adjustUiAccordingToSelection(button, isSelected)
        button.gravity = Gravity.CENTER
        val buttonHeight =
            resources.getDimension(R.dimen.cmp_sdk_toggle_button_height).toInt()
        val layoutParams = LayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight))
        val margin = context.convertDpToPixels(2)
        layoutParams.leftMargin = margin
        layoutParams.rightMargin = margin
        button.layoutParams = layoutParams
        button.translationY = translationY
        // stateChanged and setSelectedState read this tag back as an Int.
        button.tag = state
        buttons.add(button)
        addView(button)
        button.setOnClickListener {
            stateChanged(it as TextView)
        }
    }

    /**
     * The highlight is added before the buttons, so it is drawn beneath them.
     */
    private fun initInternal(context: Context) {
        background = ContextCompat.getDrawable(context, R.drawable.cmp_sdk_toggle_bg_shape)
        val ivSelection = View(context)
        val selectedButtonHeight =
            context.resources
                .getDimension(R.dimen.cmp_sdk_toggle_selected_button_height)
                .toInt()
        val lpSelectedButton =
            LayoutParams(LayoutParams.MATCH_PARENT, selectedButtonHeight)
        val margin = context.convertDpToPixels(2)
        lpSelectedButton.leftMargin = margin
        lpSelectedButton.rightMargin = margin
        ivSelection.layoutParams = lpSelectedButton
        ivSelection.background =
            ContextCompat.getDrawable(context, R.drawable.cmp_sdk_toggle_selected_bg_shape)
        selectionView = ivSelection
        addView(ivSelection)
        val buttonHeight =
            context.resources
                .getDimension(R.dimen.cmp_sdk_toggle_button_height)
        // All labels start empty until showButtons sets the text.
        createButton("", 0, true, 0f)
        createButton("", 1, false, buttonHeight)
        createButton("", 2, true, buttonHeight * 2)
    }

    /**
     * The listener is called before the animation starts, so it fires even if the animation is
     * cancelled by a later tap or by detaching.
     */
    private fun stateChanged(view: TextView) {
        val tag = view.tag
        currentState = tag as Int
        onSelectionChangeListener?.invoke(currentState)
        val buttonHeight =
            resources.getDimension(R.dimen.cmp_sdk_toggle_button_height)
        // Hidden buttons are left out, so the offset follows what is on screen and not the tag.
        val visibleButtons = mutableListOf<TextView>().apply {
            buttons.forEach {
                if (it.visibility == View.VISIBLE) {
                    add(it)
                }
            }
        }
        // Example: in two-button mode, tapping the tag-2 button gives visible index 1, so the
        // highlight moves to one buttonHeight plus 2dp.
        val newPos = visibleButtons.indexOf(view) * (buttonHeight) + context.convertDpToPixels(2)
        // Cancelling a running animation stops two animators from writing translationY at once.
        valueAnimator?.cancel()
        valueAnimator = ValueAnimator.ofFloat(selectionView.translationY, newPos)
        valueAnimator?.duration = 150
        valueAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            selectionView.translationY = value
        }
        // Labels are recoloured only after the slide finishes, so the text colour does not change
        // before the highlight arrives.
        valueAnimator?.animationEnd {
            buttons.forEach {
                adjustUiAccordingToSelection(it, it == view)
            }
        }
        valueAnimator?.start()
    }

    /**
     * Stops the animator so its update callback does not keep moving the highlight after the view
     * is detached.
     */
    override fun onDetachedFromWindow() {
        valueAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The slot comes from the state and the label count. OFF maps to 0 and LEG_INTEREST to 1. ON
     * maps to 2 with three labels, or 1 with two, where the last button takes the middle slot.
     */
    private fun setSelectedState(selectedState: Int, buttons: List<String>) {
        val buttonHeight =
            resources.getDimension(R.dimen.cmp_sdk_toggle_button_height)
        currentState = selectedState
        val newPos = (if (selectedState == STATE_LEG_INTEREST) 1 else 0) +
                (if (selectedState == STATE_ON) {
                    if (buttons.size == 3) {
                        2
                    } else 1
                } else 0)
        selectionView.translationY =
            (newPos) * (buttonHeight) + context.convertDpToPixels(2)
        this.buttons.forEach {
            adjustUiAccordingToSelection(it, selectedState == it.tag as Int)
        }
    }

    /**
     * Sets the view height to one button height per label, e.g. three labels give three button
     * heights.
     */
    fun showButtons(list: List<String>, selectedState: Int) {
        if (list.size !in 0..3) throw IllegalStateException("buttons size must be 2 or 3")
        currentState = selectedState
        val buttonHeight =
            resources.getDimension(R.dimen.cmp_sdk_toggle_button_height)
        layoutParams = layoutParams.apply { height = (buttonHeight * list.size).toInt() }
        when (list.size) {
            2 -> {
                // The second label goes on the tag-2 button, so with two labels, picking it
                // reports STATE_ON.
                this.buttons[1].visibility = View.GONE
                this.buttons[2].translationY = this.buttons[1].translationY
                this.buttons[0].text = list.first()
                this.buttons[2].text = list.last()
            }
            else -> {
                this.buttons[1].visibility = View.VISIBLE
                this.buttons[2].translationY = this.buttons[1].translationY + buttonHeight
                list.forEachIndexed { index, s ->
                    this.buttons[index].text = s
                }
            }
        }
        // Places the highlight right away, with no animation and no listener call.
        setSelectedState(selectedState, list)
    }

    /**
     * Turns each string resource id into text and then uses the same path as showButtons.
     */
    fun showButtonsWithResIds(list: List<Int>, selectedState: Int) {
        if (list.size !in 0..3) throw IllegalStateException("buttons size must be 2 or 3")
        showButtons(list.map {
            context.getString(it)
        }, selectedState)
    }
}
