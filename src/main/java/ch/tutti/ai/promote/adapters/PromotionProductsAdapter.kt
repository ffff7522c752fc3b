/*
 * Shows promotion options as list rows and reports row taps as events. setItems replaces the
 * backing list and redraws every row. Each ViewHolder binds one option in two steps: a per-type
 * setup method styles the title, subtitle, icon, price color and best-deal badge, then the price
 * text and a click listener are set. Taps go into a PublishSubject that callers read through
 * outputEvents, so a subscriber receives only taps made after it subscribes.
 */
package ch.tutti.ai.promote.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.ai.promote.Contract
import ch.tutti.ai.promote.extensions.getPromoteComboSubtitle
import ch.tutti.ai.promote.model.OptionType
import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.promote.view.PromoteActivity

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PromotionProductsAdapter(private val context: Context,
                               private val adType : Contract.AdType) :
        RecyclerView.Adapter<PromotionProductsAdapter.ViewHolder>() {

    /**
     * Typed as Any, so subscribers must check for Contract.ViewEvents.OptionSelected before they
     * use an event.
     */
    private val outputSubject = PublishSubject.create<Any>()
    /**
     * The adapter's own list. setItems copies elements into it, so later adds or removes on the
     * caller's list do not change the rows.
     */
    private var options = ArrayList<PromotionOption>()

    /**
     * The list is cleared before adding, so repeated calls replace the rows instead of appending,
     * and an empty list leaves no rows. notifyDataSetChanged rebinds all rows without per-item
     * animations.
     */
    fun setItems(items: List<PromotionOption>) {
        options.clear()
        options.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * hide() exposes only the Observable side, so callers cannot push events into the subject.
     */
    fun outputEvents(): Observable<Any> = outputSubject.hide()

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        holder.bind(options[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.promote_ad_item, parent, false))
    }

    /**
     * Inner so it can read the adapter's context, adType and outputSubject. Views are looked up
     * once per holder, and the !! makes creation throw if the inflated layout lacks one of these
     * ids.
     */
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val darkGrey = ContextCompat.getColor(context, R.color.base_45)
        private val orange = ContextCompat.getColor(context, R.color.orange_50)
        private val title = itemView.findViewById<TextView>(R.id.title)!!
        private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)!!
        private val price = itemView.findViewById<TextView>(R.id.price)!!
        private val icon = itemView.findViewById<ImageView>(R.id.icon)!!
        private val bestDealHighlight = itemView.findViewById<TextView>(R.id.best_deal_highlight)!!

        fun bind(option: PromotionOption) {
            // Holders are recycled, so each setup method writes the same five properties.
            // Otherwise a row that last showed COMBO would keep its orange price and visible
            // badge. NONE writes none of them, so those views keep their earlier state.
            when (option.type) {
                OptionType.BUMP -> setupBump()
                OptionType.WBUMP -> setupWBump()
                OptionType.DBUMP -> setupDBump()
                OptionType.HIGHLIGHT -> setupHighlight()
                OptionType.GALLERY -> setupGallery()
                OptionType.COMBO -> setupCombo()
                OptionType.NONE -> {}
            }

            // The price text changes only when the option has a payment option. Otherwise the text
            // from the previous binding or the layout stays.
            option.paymentOption?.let {
                price.text = PromoteActivity.showPriceInDashFormat(it.amount)
            }
            // The listener is replaced on every bind, so a tap emits the option currently bound to
            // this row.
            itemView.setOnClickListener {
                outputSubject.onNext(Contract.ViewEvents.OptionSelected(option))
            }
        }

        private fun setupBump() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.product_promote_title_bump)
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bump_1))
            subtitle.text = context.getString(R.string.product_promote_subtitle_bump)
        }

        private fun setupWBump() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.product_promote_title_wbump)
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bump_weekly))
            subtitle.text = context.getString(R.string.product_promote_subtitle_wbump)
        }

        private fun setupDBump() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.product_promote_title_dbump)
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bump_daily))
            subtitle.text = context.getString(R.string.product_promote_subtitle_dbump)
        }

        private fun setupHighlight() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.highlight)
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_highlight))
            subtitle.text = context.getString(R.string.product_promote_subtitle_highlight)
        }

        private fun setupGallery() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.gallery)
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_gallery))
            subtitle.text = context.getString(R.string.product_promote_subtitle_gallery)
        }

        /**
         * The only type shown as the best deal, with an orange price and a visible badge. Its
         * subtitle comes from the adapter's adType instead of a fixed string resource.
         */
        private fun setupCombo() {
            price.setTextColor(orange)
            bestDealHighlight.visibility = View.VISIBLE
            title.text = context.getString(R.string.combo)
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_combo))
            subtitle.text = adType.getPromoteComboSubtitle(context)
        }

    }

}
