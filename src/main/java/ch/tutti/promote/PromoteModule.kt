/*
 * Registers the promote feature's Koin dependency bindings and groups them with
 * promoteDetailsModule. Factory bindings build a new instance on each lookup, while single
 * bindings share one instance.
 */
package ch.tutti.promote

import android.app.Activity
import android.content.Context
import ch.tutti.common.TrackingECommerceMapper
import ch.tutti.data.repository.billing.resources.PaymentTextResources
import ch.tutti.promote.analytics.PromoteTracker
import ch.tutti.promote.details.promoteDetailsModule
import ch.tutti.promote.domain.GetItemDetailsRx
import ch.tutti.promote.domain.InitPaymentTypes
import ch.tutti.promote.domain.PromoteProduct
import ch.tutti.promote.domain.PromoteWithVoucher
import ch.tutti.promote.domain.PurchaseProduct
import ch.tutti.promote.domain.VerifyProduct
import ch.tutti.promote.mapper.PromotionProductsMapper
import ch.tutti.promote.view.PromoteMapperResources
import ch.tutti.promote.view.PromoteMapperResourcesProvider
import ch.tutti.promote.view.PromotePurchaseResources
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module

val promoteModule = module {
    factoryOf(::TrackingECommerceMapper)
    factoryOf(::PromoteTracker)
    // One shared PromotePurchaseResources is created, and requests for PaymentTextResources
    // resolve to that same instance.
    singleOf(::PromotePurchaseResources) bind PaymentTextResources::class

    // The caller must pass an Activity at lookup time, and it is forwarded through parametersOf to
    // resolve PurchaseProduct's constructor dependency.
    factory { (activity: Activity) ->
        PurchaseProduct(
            get { parametersOf(activity) },
        )
    }

    factoryOf(::VerifyProduct)
    factoryOf(::PromoteProduct)
    factoryOf(::PromoteWithVoucher)
    factoryOf(::InitPaymentTypes)
    // Requests for PromoteMapperResources receive a fresh PromoteMapperResourcesProvider.
    factoryOf(::PromoteMapperResourcesProvider) bind PromoteMapperResources::class
    // The caller's Context is forwarded in the same way to resolve the mapper's constructor
    // argument.
    factory { (context: Context) ->
        PromotionProductsMapper(get { parametersOf(context) })
    }
    factoryOf(::GetItemDetailsRx)
}

/**
 * Collects both modules so they can be handed to Koin together.
 */
val promoteModules = listOf(
    promoteModule,
    promoteDetailsModule,
)
