/*
 * Replaces every URLSpan in a TextView's text with a CustomTabsURLSpan over the same range, so
 * link taps use that span's click handling; other views get the source back unchanged.
 */
package ch.tutti.core.utils

import android.graphics.Rect
import android.text.Spannable
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

class LinkTransformationMethod : TransformationMethod {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return if (view is TextView) {
            // Requires the view's current text to be Spannable; that text is edited in place and
            // returned instead of source.
            val text = view.text as Spannable
            val spans: Array<URLSpan> = text.getSpans(0, view.length(), URLSpan::class.java)
            for ((_, span) in spans.reversed().withIndex()) {
                val url: String = span.url
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                text.removeSpan(span)
                // Exclusive-exclusive flags keep text inserted at the link's edges out of the
                // span.
                text.setSpan(CustomTabsURLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text
        } else {
            source
        }
    }

    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        // do nothing
    }
}
