/*
 * Shows confirmation and error messages in one Snackbar that each instance creates once and
 * reuses. Both public show methods resolve the text (a non-zero resource id wins over the string),
 * and return early if it is empty. Otherwise they call prepareSnackbar to set the text, link email
 * addresses, choose the action and anchor above a bottom navigation view. Then they apply the
 * error or confirmation colors and show the bar. Each call overwrites the text, action, duration
 * and colors left by the previous one. showError(Throwable) only maps the throwable onto the
 * resource-based overload.
 */
package ch.tutti.core.status

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import ch.tutti.R
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.ui.StateBar

import com.google.android.material.snackbar.Snackbar

class StateBarProvider(private val rootView: View) : StateBar {
    companion object {
        fun create(rootView: View): StateBar = StateBarProvider(rootView = rootView)
    }

    private val context: Context get() = rootView.context
    /**
     * The empty text and indefinite duration set here are replaced by prepareSnackbar before every
     * show.
     */
    private val snackBar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE)
    private val snackBarView: View get() = snackBar.view
    /**
     * Resolved on first use inside the Snackbar's own layout, and init forces both lookups.
     */
    private val snackBarTextView by lazy {
        snackBarView.findViewById<TextView>(R.id.snackbar_text)
    }
    private val snackBarActionTextView by lazy {
        snackBarView.findViewById<TextView>(R.id.snackbar_action)
    }
    /**
     * Each color is resolved from the root view's context once, on first use, and then cached.
     */
    private val errorExtraLight by lazy { ContextCompat.getColor(context, R.color.error_extra_light) }
    private val errorMain by lazy { ContextCompat.getColor(context, R.color.error_main) }
    private val secondaryExtraLight by lazy { ContextCompat.getColor(context, R.color.secondary_extra_light) }
    private val textPrimary by lazy { ContextCompat.getColor(context, R.color.text_primary) }
    private val secondaryMain by lazy { ContextCompat.getColor(context, R.color.secondary_main) }

    /**
     * The styling here is applied once to the shared views, so every later message keeps 14sp
     * text, up to 10 lines, link color secondaryMain and an all-caps sans-serif action.
     */
    init {
        snackBarActionTextView.apply {
            isAllCaps = true
            typeface = Typeface.SANS_SERIF
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }

        snackBarTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            setLinkTextColor(secondaryMain)
            maxLines = 10
        }
    }

    override fun showConfirmation(
        string: String,
        resId: Int,
        actionString: String,
        actionResId: Int,
        action: (() -> Unit)?
    ) {
        // For example, resId 0 with string "Saved" shows "Saved", while any non-zero resId ignores
        // string.
        val message = if (resId != 0) {
            context.getString(resId)
        } else {
            string
        }

        // An empty message leaves the Snackbar untouched, so whatever is showing stays.
        if (message.isEmpty()) {
            return
        }

        prepareSnackbar(
            message = message,
            actionResId = actionResId,
            actionString = actionString,
            action = action
        )
        resolveColorsForConfirmation()
        snackBar.show()
    }

    override fun showError(error: Throwable, action: (() -> Unit)?) {
        // A status code of -1 shows the connection error with a retry label and the caller's
        // action. Any other throwable shows the support message with no action, so the caller's
        // action is dropped and the bar uses LENGTH_LONG.
        if (error is TuttiApiErrorDispatcher && error.statusCode == -1) {
            showError(
                resId = R.string.connection_error,
                actionResId = R.string.retry,
                action = action
            )
        } else {
            showError(
                resId = R.string.error_please_contact_support,
                actionString = "",
                action = null
            )
        }
    }

    override fun showError(
        string: String,
        @StringRes resId: Int,
        actionString: String,
        @StringRes actionResId: Int,
        action: (() -> Unit)?,
    ) {
        val message = if (resId != 0) {
            context.getString(resId)
        } else {
            string
        }

        if (message.isEmpty()) {
            return
        }

        prepareSnackbar(
            message = message,
            actionResId = actionResId,
            actionString = actionString,
            action = action,
        )
        resolveColorsForError()
        snackBar.show()
    }

    override fun hideError() {
        // Dismisses whatever is showing, whether it is a confirmation or an error.
        if (snackBar.isShown) {
            snackBar.dismiss()
        }
    }

    private fun prepareSnackbar(
        message: String,
        @StringRes actionResId: Int,
        actionString: String,
        action: (() -> Unit)?,
    ) {
        snackBar.setText(message)
        // Turns email addresses in the text into links, and linksClickable lets them respond to
        // taps.
        Linkify.addLinks(snackBarTextView, Linkify.EMAIL_ADDRESSES)
        snackBarTextView.linksClickable = true

        // The action label uses the same precedence as the message: a non-zero actionResId wins
        // over actionString.
        val actionMessage = if (actionResId != 0) {
            context.getString(actionResId)
        } else {
            actionString
        }

        when {
            // A label and a callback give a text button, and the callback is posted 300 ms after
            // the click instead of running inside it.
            actionMessage.isNotEmpty() && action != null -> {
                snackBar.duration = Snackbar.LENGTH_INDEFINITE
                snackBar.setAction(actionMessage) {
                    Handler().postDelayed({ action() }, 300)
                }
            }
            // A callback without a label puts a tinted close icon in the action view, and an
            // unresolvable drawable throws a plain Exception.
            action != null -> {
                val icon = context.getDrawable(R.drawable.ic_close) ?: throw Exception()

                // The ImageSpan draws nothing sensible without bounds, so it is sized to the
                // icon's intrinsic size.
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                icon.setTint(secondaryMain)

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        snackBar.dismiss()
                    }
                }

                // A one-character string lets both spans cover index 0 to 1, which replaces the
                // space with the icon.
                val sb = SpannableString(" ")
                sb.setSpan(
                    ImageSpan(
                        icon,
                        ImageSpan.ALIGN_BOTTOM
                    ),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sb.setSpan(
                    clickableSpan,
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                snackBar.duration = Snackbar.LENGTH_INDEFINITE
                snackBar.setAction(sb) {
                    Handler().postDelayed({ action() }, 300)
                }
            }
            else -> {
                // With no callback, the empty action text hides the action view and clears any
                // action left from an earlier message, and the bar times out after LENGTH_LONG.
                snackBar.duration = Snackbar.LENGTH_LONG
                snackBar.setAction("") {}
            }
        }

        val layoutParams = snackBar.view.layoutParams
        // The anchor is set only when the root view contains a bottomNavigation view and the
        // Snackbar sits in a CoordinatorLayout. It then appears above that view.
        val shouldAttachToBottomNavigation = rootView.findViewById<View>(R.id.bottomNavigation) != null
        if (layoutParams is CoordinatorLayout.LayoutParams && shouldAttachToBottomNavigation) {
            with(layoutParams) {
                this.anchorId = R.id.bottomNavigation
                this.anchorGravity = Gravity.TOP
                this.gravity = Gravity.TOP
            }

            //set the layout param in the Snackbar view
            snackBar.view.layoutParams = layoutParams
        }
    }

    /**
     * In both color schemes the action text is secondaryMain, and only the background and message
     * colors differ.
     */
    private fun resolveColorsForError() {
        snackBarView.setBackgroundColor(errorExtraLight)
        snackBarTextView.setTextColor(errorMain)
        snackBarActionTextView.setTextColor(secondaryMain)
    }

    private fun resolveColorsForConfirmation() {
        snackBarView.setBackgroundColor(secondaryExtraLight)
        snackBarTextView.setTextColor(textPrimary)
        snackBarActionTextView.setTextColor(secondaryMain)
    }
}
