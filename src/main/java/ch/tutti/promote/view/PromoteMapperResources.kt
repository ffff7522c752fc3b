package ch.tutti.promote.view

import android.content.Context
import ch.tutti.R
import ch.tutti.core.toPriceDashFormat

/**
 * Price texts of the promotion products list (prices in cents, shown as "12.-").
 */
interface PromoteMapperResources {
    fun priceWithDashFormat(price: Int): String?

    /** "from 12.-", for a product whose options start at that price. */
    fun minPriceWithDashFormat(price: Int): String?
}

class PromoteMapperResourcesProvider(private val context: Context) : PromoteMapperResources {
    override fun priceWithDashFormat(price: Int): String? = PromoteActivity.showPriceInDashFormat(price)

    override fun minPriceWithDashFormat(price: Int): String? =
        context.getString(R.string.promote_price_from, price.toPriceDashFormat())
}
