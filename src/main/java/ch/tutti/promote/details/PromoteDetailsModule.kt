/*
 * Registers Koin factories for the promote-details screen. CheckVoucher is built from two injected
 * dependencies. PromoteDetailsViewModel needs an Activity at resolution time, and each request
 * creates a new instance.
 */
package ch.tutti.promote.details

import android.app.Activity
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.promote.analytics.PromoteTracker
import ch.tutti.promote.details.domain.CheckVoucher
import ch.tutti.promote.domain.PromoteProduct
import ch.tutti.promote.domain.PromoteWithVoucher
import ch.tutti.promote.domain.PurchaseProduct
import ch.tutti.promote.domain.VerifyProduct
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val promoteDetailsModule = module {

    factory { CheckVoucher(get(), get()) }

    // Callers must supply the Activity through parametersOf. It is passed on only when resolving
    // PurchaseProduct, and every other dependency is resolved without parameters.
    factory { (activity: Activity) ->
        PromoteDetailsViewModel(
            checkVoucher = get(),
            promoteWithVoucher = get(),
            promoteTracker = get(),
            schedulers = get(),
            purchaseProduct = get(parameters = { parametersOf(activity) }),
            promoteProduct = get(),
            verifyProduct = get()
        )
    }
}
