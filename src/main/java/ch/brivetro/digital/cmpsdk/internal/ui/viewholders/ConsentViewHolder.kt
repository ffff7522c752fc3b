/*
 * Binds one consent row in a RecyclerView: the title, with an inline question-mark icon when the
 * model asks for one, a three-state toggle shown only when the model has a toggle model, and an
 * optional subtitle. When the toggle selection changes, the new index is written into the model's
 * toggle state before consentChangedCallback receives the model. A tap anywhere on the row passes
 * the model to onInfoClickedCallback. Both callbacks are read only when an event fires, so the
 * owner may set them before or after bindView.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.viewholders

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.convertDpToPixels
import ch.brivetro.digital.cmpsdk.internal.ui.misc.ViewDrawable
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.views.ThreeStateToggleButton

internal class ConsentViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.cmp_sdk_row_consent, parent, false)
) {

    companion object {
        /**
         * Placeholder text appended to the title so the ImageSpan has characters to cover; the
         * icon is drawn in their place.
         */
        private const val IMAGE_HOLDER = "{imageHolder}"
    }

    var consentChangedCallback: ((ConsentVhModel) -> Unit)? = null
    var onInfoClickedCallback: ((ConsentVhModel) -> Unit)? = null


    fun bindView(model: ConsentVhModel) {
        val context = itemView.context

        val builder = SpannableStringBuilder(model.title)
        // The icon is added only to a non-empty title, so an empty title never shows a lone icon.
        if (model.haveQuestionMark) {
            if (builder.isNotEmpty()) {
                val questionMarkView = LayoutInflater.from(context)
                    .inflate(R.layout.cmp_sdk_qestion_mark_view, null, false)
                val viewDrawable = ViewDrawable(questionMarkView)

                // Size the question mark icon to match the title's text size
                val titleTextView = itemView.findViewById<TextView>(R.id.csrcTitleTextView)
                val txtSize = titleTextView.textSize.toInt()
                // Square bounds equal to the title's text size in pixels, so a 42px text size
                // gives a 42×42 icon.
                viewDrawable.setBounds(0, 0, txtSize, txtSize)
                val imageSpan = ImageSpan(viewDrawable, ImageSpan.ALIGN_BASELINE)


                builder.append(" ")
                builder.append(IMAGE_HOLDER)
                // The span runs from the placeholder to the end of the builder, so the placeholder
                // text is covered by the icon.
                builder.setSpan(
                    imageSpan, builder.indexOf(IMAGE_HOLDER), builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        // toggle button
        itemView.findViewById<ThreeStateToggleButton>(R.id.csrcToggleButton).visibility =
            if (model.toggleModel != null) View.VISIBLE else View.GONE

        // The listener is set again on each bind, so a recycled holder reports changes against the
        // model it currently shows.
        itemView.findViewById<ThreeStateToggleButton>(R.id.csrcToggleButton)
            .onSelectionChangeListener = { selectedIndex ->
                model.toggleModel?.toggleState = selectedIndex
                consentChangedCallback?.invoke(model)
            }
        model.toggleModel?.let { toggleModel ->
            toggleModel.buttonsTextResIds?.let {
                itemView.findViewById<ThreeStateToggleButton>(R.id.csrcToggleButton)
                    .showButtonsWithResIds(it, toggleModel.toggleState)
            }
            // If both the resource ids and the text list are set, this call runs second and its
            // buttons are the last ones applied.
            toggleModel.buttonsText?.let {
                itemView.findViewById<ThreeStateToggleButton>(R.id.csrcToggleButton)
                    .showButtons(it, toggleModel.toggleState)
            }
        }

        itemView.findViewById<TextView>(R.id.csrcTitleTextView).apply {
            text = builder
            // Without a subtitle the title gets 8dp of bottom padding. With a subtitle the padding
            // is zero, so the subtitle sits directly under the title.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                if (model.subtitle == null) context.convertDpToPixels(8) else 0
            )
        }
        itemView.findViewById<TextView>(R.id.csrcSubtitleTextView).apply {
            visibility = if (model.subtitle != null) View.VISIBLE else View.GONE
            text = model.subtitle ?: ""
        }

        itemView.setOnClickListener {
            onInfoClickedCallback?.invoke(model)
        }
    }
}
