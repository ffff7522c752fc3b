/*
 * Bolds every case-insensitive occurrence of each space-separated search word in a TextView, after
 * rendering its text as HTML.
 */
package ch.tutti.ui.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.text.HtmlCompat
import ch.tutti.core.extensions.isNotNullNorEmpty
import java.util.regex.Matcher
import java.util.regex.Pattern

fun TextView.highlightTerm(term: String) {
    if (text.isNotNullNorEmpty() && term.isNotEmpty()) {
        val htmlText: Spanned = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Matching runs on this plain string, whose offsets equal the Spanned's, so the spans land
        // on the right characters.
        val strText: String = htmlText.toString()
        val wordToSpan: Spannable = htmlText as Spannable

        val terms: List<String> = term.split(" ")
        terms.forEach {
            // Empty pieces would produce zero-length matches, which exclusive spans reject
            if (it.isEmpty()) return@forEach
            // Quoting makes regex characters in the word match literally; e.g. the term "red car"
            // bolds both "Red" and "CAR" wherever they occur.
            val pattern: Pattern = Pattern.compile("(?i)" + Pattern.quote(it))
            val matcher: Matcher = pattern.matcher(strText)

            while (matcher.find()) {
                wordToSpan.setSpan(
                    StyleSpan(Typeface.BOLD),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The view receives the HTML-rendered text, so markup in the original string now shows
        // formatted rather than as tags.
        this.text = wordToSpan
    }
}
