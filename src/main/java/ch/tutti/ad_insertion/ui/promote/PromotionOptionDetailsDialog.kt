/*
 * Shows the details of one promotion option in an AlertDialog and reports confirm or cancel
 * through callbacks. The view and the dialog are built once for each instance. showDialog stores
 * the option and callbacks in lateinit fields, fills the views through initUi and then shows the
 * dialog. Because the dialog is only shown after those fields are set, the listeners never run
 * before them.
 */
package ch.tutti.ad_insertion.ui.promote

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ch.tutti.ad_insertion.R
import ch.tutti.ad_insertion.ui.promote.extensions.getBody
import ch.tutti.ad_insertion.ui.promote.extensions.getDrawable
import ch.tutti.ad_insertion.ui.promote.extensions.getSubTitle
import ch.tutti.ad_insertion.ui.promote.extensions.getTitle
import ch.tutti.common_domain.entities.promote.PromotionOption

class PromotionOptionDetailsDialog(private val context: Context) {

    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_promotion_option_details, null)

    private lateinit var promotionOption: PromotionOption

    private lateinit var onConfirm: (PromotionOption) -> Unit

    private lateinit var onCancel: (PromotionOption) -> Unit

    /**
     * The dismiss listener calls onCancel with the current option whenever the dialog closes.
     */
    private val dialog = AlertDialog.Builder(context)
        .setView(view)
        .setOnDismissListener {
            onCancel(promotionOption)
        }
        .create()

    init {
        // Listeners

        view.findViewById<View>(R.id.continueToPayment).setOnClickListener {
            // onConfirm runs before dismiss(), so the callback receives the option while the
            // dialog is still showing.
            onConfirm(promotionOption)
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.buttonCancel).setOnClickListener {
            onCancel(promotionOption)
            dialog.dismiss()
        }
    }

    /**
     * These fields are initialized after the init block, because initializers run in declaration
     * order; only initUi reads them.
     */
    private val imageView = view.findViewById<ImageView>(R.id.promotionImageView)
    private val descriptionTitleTextView = view.findViewById<TextView>(R.id.descriptionTitleTextView)
    private val descriptionSubtitleTextView = view.findViewById<TextView>(R.id.descriptionSubtitleTextView)
    private val descriptionBodyTextView = view.findViewById<TextView>(R.id.descriptionBodyTextView)
    private val optionPriceTextView = view.findViewById<TextView>(R.id.optionPriceTextView)

    /**
     * Handles the logic to show the [PromotionOptionDetailsDialog].
     * @param selectedPromotionOption The [PromotionOption] to show in the details.
     * @param adType `SELL`, `BUY`, `LET`, `RENT`, `OTHER`.
     * @param onConfirmClicked Action to be executed when the user has clicked on confirm button.
     * @param onCancelClicked Action to be executed when the user has clicked on cancel button.
     */
    fun showDialog(
        selectedPromotionOption: PromotionOption,
        adType: AdType,
        onConfirmClicked: (PromotionOption) -> Unit,
        onCancelClicked: (PromotionOption) -> Unit,
    ) {
        // Each call replaces the previous option and callbacks, so the same dialog instance can be
        // shown many times.
        promotionOption = selectedPromotionOption
        onConfirm = onConfirmClicked
        onCancel = onCancelClicked

        initUi(adType)

        dialog.show()
    }

    /**
     * with(promotionOption) makes type and paymentOptionDto refer to the stored option; of the
     * texts, only the subtitle also depends on adType.
     */
    private fun initUi(adType: AdType): Unit = with(promotionOption) {
        imageView.setImageDrawable(type.getDrawable(context))

        descriptionTitleTextView.text = type.getTitle(context)

        descriptionSubtitleTextView.text = type.getSubTitle(context, adType)

        descriptionBodyTextView.text = type.getBody(context)

        // When paymentOptionDto is null, the price view is left unchanged and keeps whatever an
        // earlier call or the layout set. Otherwise amount is divided by 100, suffixed with ".-"
        // and passed to chf_price_formatter.
        paymentOptionDto?.let { option ->
            optionPriceTextView.text =
                context.getString(R.string.chf_price_formatter, "${option.amount / 100}.-")
        }
    }
}
