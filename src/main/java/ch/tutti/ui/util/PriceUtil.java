/*
 * Turns a price string into HTML so the text around the amount renders small.
 */
package ch.tutti.ui.util;

import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceUtil {

    /**
     * Group 2 is digits and apostrophes followed by ".-": "CHF 1'200.-" gives group 1 "CHF ",
     * group 2 "1'200.-" and an empty group 3.
     */
    public static final Pattern PATTERN = Pattern.compile("([^0-9]*)(['0-9]+\\.\\-)([^0-9]*)", Pattern.CASE_INSENSITIVE);

    private PriceUtil() {
    }

    public static Spanned format(String priceText) {
        if (priceText == null) {
            return null;
        }

        Matcher matcher = PATTERN.matcher(priceText);

        // Null in gives null; text with no match goes to fromHtml unchanged.
        return Html.fromHtml(matcher.replaceAll("<small>$1</small>$2<small>$3</small>"));
    }
}
