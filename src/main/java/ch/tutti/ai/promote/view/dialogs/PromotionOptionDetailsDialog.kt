/*
 * Shows a modal dialog that describes one promotion option and returns the user's choice as a
 * Maybe. showDialog stores the option, fills the views through initUi and shows the dialog. The
 * select button emits the option on a new subject, while cancel or any dismissal completes it, so
 * the Maybe either succeeds with the option or completes empty. The view and dialog are built once
 * per instance and reused on every call.
 */
package ch.tutti.ai.promote.view.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ch.tutti.R
import ch.tutti.ai.promote.Contract
import ch.tutti.ai.promote.Contract.AdType
import ch.tutti.ai.promote.extensions.getBody
import ch.tutti.ai.promote.extensions.getDrawable
import ch.tutti.ai.promote.extensions.getSubTitle
import ch.tutti.ai.promote.extensions.getTitle
import ch.tutti.ai.promote.model.OptionType
import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.promote.view.PromoteActivity
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject

internal class PromotionOptionDetailsDialog(private val context: Context) : Contract.PromotionOptionDetailsDialog {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_promotion_option_details, null)
    /**
     * The dismiss listener also runs after select, but firstElement has already emitted by then,
     * so that later completion changes nothing.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setView(view)
        .setOnDismissListener { outputSubject.onComplete() }
        .create()

    private lateinit var promotionOption: PromotionOption
    private lateinit var outputSubject: PublishSubject<PromotionOption>

    private val imageView: ImageView = view.findViewById(R.id.promotionImageView)
    private val descriptionTitleTextView: TextView = view.findViewById(R.id.descriptionTitleTextView)
    private val descriptionSubtitleTextView: TextView = view.findViewById(R.id.descriptionSubtitleTextView)
    private val descriptionBodyTextView: TextView = view.findViewById(R.id.descriptionBodyTextView)
    private val optionPriceTextView: TextView = view.findViewById(R.id.optionPriceTextView)

    init {
        view.findViewById<View>(R.id.selectButton).setOnClickListener {
            // The option is emitted before dismiss so that it reaches the Maybe before the dismiss
            // listener completes the subject.
            outputSubject.onNext(promotionOption)
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.cancelButton).setOnClickListener {
            outputSubject.onComplete()
            dialog.dismiss()
        }
    }

    override fun showDialog(
        selectedPromotionOption: PromotionOption,
        adType: AdType
    ): Maybe<PromotionOption> {
        // NONE options skip the dialog and succeed at once, with no subject created.
        if (selectedPromotionOption.type == OptionType.NONE) {
            return Maybe.just(selectedPromotionOption)
        }

        // A PublishSubject does not replay, so the caller must subscribe to the returned Maybe
        // before the user taps a button.
        outputSubject = PublishSubject.create<PromotionOption>()

        promotionOption = selectedPromotionOption

        initUi(adType)

        dialog.show()
        return outputSubject
            .firstElement()
    }

    private fun initUi(type: AdType) {
        imageView.setImageDrawable(promotionOption.type.getDrawable(context))

        descriptionTitleTextView.text = promotionOption.type.getTitle(context)

        descriptionSubtitleTextView.text = promotionOption.type.getSubTitle(context, type)

        descriptionBodyTextView.text =
            promotionOption.type.getBody(context)

        // With no payment option, the price text is left as it was, possibly from an earlier call.
        promotionOption.paymentOption?.let {
            optionPriceTextView.text =
                context.getString(
                    R.string.chf_price_formatter,
                    PromoteActivity.showPriceInDashFormat(it.amount)
                )
        }
    }
}
