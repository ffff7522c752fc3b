/*
 * Shows a list of promotion options as rows, each with a title, subtitle, icon, price and an
 * optional best-deal badge, and reports a tapped option through the callback given at
 * construction. setItems replaces the adapter's own list and redraws every row. RecyclerView then
 * calls onCreateViewHolder to inflate rows and onBindViewHolder to fill them. Binding picks one
 * setup routine per bump type for the fixed texts and icon, then writes the price and installs the
 * click handler. Every holder shares the context passed in for colours, strings and drawables, and
 * adType affects only the combo subtitle.
 */
package ch.tutti.ad_insertion.ui.promote.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.ad_insertion.R
import ch.tutti.ad_insertion.ui.promote.AdType
import ch.tutti.ad_insertion.ui.promote.extensions.getPromoteComboSubtitle
import ch.tutti.common_domain.entities.promote.BumpType
import ch.tutti.common_domain.entities.promote.PromotionOption

class PromotionProductsAdapter(
    private val context: Context,
    private val adType: AdType,
    private val onOptionSelected: (PromotionOption) -> Unit
) : RecyclerView.Adapter<PromotionProductsAdapter.ViewHolder>() {

    /**
     * The adapter owns this list and copies items into it, so later changes to the caller's list
     * reach the rows only through another setItems call.
     */
    private var options: ArrayList<PromotionOption> = ArrayList()

    fun setItems(items: List<PromotionOption>) {
        options.clear()
        options.addAll(items)
        // Every row is rebound because the whole list may have changed; no per-item change events
        // are sent.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent is
        // still passed so the item layout's layout params apply.
        val view = LayoutInflater.from(context).inflate(R.layout.promote_ad_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Colours are resolved once per holder and reused on every bind, since one holder is
         * recycled for many rows.
         */
        private val darkGrey = ContextCompat.getColor(context, R.color.greyscale_40)
        private val orange = ContextCompat.getColor(context, R.color.orange_50)

        private val title: TextView = itemView.findViewById(R.id.promote_product_title)
        private val subtitle: TextView = itemView.findViewById(R.id.promote_product_subtitle)
        private val price: TextView = itemView.findViewById(R.id.promote_product_price)
        private val icon: ImageView = itemView.findViewById(R.id.promote_product_icon)
        private val bestDealHighlight: TextView = itemView.findViewById(R.id.bestDealHighlight)

        @SuppressLint("SetTextI18n")
        fun bind(option: PromotionOption) {

            // Each setup routine sets the same five things: price colour, badge visibility, title,
            // icon and subtitle. This means a row recycled from a combo loses its orange price and
            // badge. Types without a branch, such as NONE, leave those views as they were last
            // set.
            when (option.type) {
                BumpType.BUMP ->
                    setupBump()

                BumpType.WBUMP ->
                    setupWBump()

                BumpType.DBUMP -> setupDBump()

                BumpType.HIGHLIGHT -> setupHighlight()

                BumpType.GALLERY -> setupGallery()

                BumpType.COMBO ->
                    setupCombo()

                else -> Unit
            }

            // With no payment option the price text is cleared, so a recycled row shows no
            // price.
            price.text = ""
            option.paymentOptionDto?.let {
                val amount = it.amount
                // The amount goes through integer division, so 1500 shows as "15.-" and 1550 also
                // shows as "15.-".
                price.text = "${amount / 100}.-"
            }

            // The listener is replaced on each bind so that it captures the option now shown, not
            // the one the holder showed before recycling.
            itemView.setOnClickListener {
                onOptionSelected(option)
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
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_bump_weekly
                )
            )
            subtitle.text = context.getString(R.string.product_promote_subtitle_wbump)
        }

        private fun setupDBump() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.product_promote_title_dbump)
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_bump_daily
                )
            )
            subtitle.text = context.getString(R.string.product_promote_subtitle_dbump)
        }

        private fun setupHighlight() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.highlight)
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_highlight
                )
            )
            subtitle.text = context.getString(R.string.product_promote_subtitle_highlight)
        }

        private fun setupGallery() {
            price.setTextColor(darkGrey)
            bestDealHighlight.visibility = View.GONE
            title.text = context.getString(R.string.gallery)
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_gallery
                )
            )
            subtitle.text = context.getString(R.string.product_promote_subtitle_gallery)
        }

        /**
         * This is the only routine that shows the badge and colours the price orange. Its subtitle
         * depends on the ad type rather than on a fixed string.
         */
        private fun setupCombo() {
            price.setTextColor(orange)
            bestDealHighlight.visibility = View.VISIBLE
            title.text = context.getString(R.string.combo)
            icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.icon_combo
                )
            )
            subtitle.text = adType.getPromoteComboSubtitle(context)
        }
    }
}
