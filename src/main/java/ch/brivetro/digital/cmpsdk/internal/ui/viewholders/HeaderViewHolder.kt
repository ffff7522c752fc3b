/*
 * Shows the privacy header row, where the vendor-list label is underlined across its full length
 * and a tap on it calls openPartnersCallback when one is set.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.viewholders

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.brivetro.digital.cmpsdk.R

internal class HeaderViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.cmp_sdk_privacy_header, parent, false)
) {
    var openPartnersCallback: (() -> Unit)? = null

    fun bindView() {
        val dummyString = parent.context.getString(R.string.CMP_SDK_PrivacyListOfVendors)
        val spannableString = SpannableString(dummyString)
        // The underline spans from index 0 to the string's length, so the whole label is
        // underlined.
        spannableString.setSpan(UnderlineSpan(), 0, dummyString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        itemView.findViewById<TextView>(R.id.csalPartnersTextView).text = spannableString
        itemView.findViewById<TextView>(R.id.csalPartnersTextView).setOnClickListener {
            openPartnersCallback?.invoke()
        }
    }

}
