package ch.tutti.promote.item

import android.content.Context
import ch.tutti.api.LegacyApiProvider
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.promote.Contract
import ch.tutti.promote.api.PromoteApiProvider
import ch.tutti.promote.dialogs.FreeBumpsDialogProvider
import ch.tutti.promote.presenters.PromoteProxyPresenter
import org.koin.dsl.module

/**
 * The presenter of [ItemProxyActivity], built for the screen (its view) and the loaded listing.
 */
val itemProxyModule = module {
    factory<Contract.PromoteProxyPresenter> { (view: Contract.PromoteProxyView, ad: CatalogItem.ListingItem, sourcePage: String) ->
        PromoteProxyPresenter(
            promoteApi = PromoteApiProvider(get<LegacyApiProvider>().api),
            view = view,
            freeBumpsDialog = FreeBumpsDialogProvider(view as Context),
            getCurrentSubscription = get(),
            setSubscriptionRx = get(),
            fetchFreeBumpCountRx = get(),
            ad = ad,
            publicAccountIdRepository = get(),
            sourcePage = sourcePage,
            paymentGroupId = "",
            campaignSource = "",
            appSchedulers = get(),
        )
    }
}
