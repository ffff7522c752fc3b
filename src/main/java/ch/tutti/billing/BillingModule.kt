package ch.tutti.billing

import ch.tutti.billing.client.RxBilling
import ch.tutti.billing.client.RxBillingClient
import ch.tutti.billing.connection.BillingClientFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Google Play billing: one shared connection for the whole app.
 */
val billingModulePlay = module {
    single { BillingClientFactory(androidContext()) }
    single<RxBilling> { RxBillingClient(get<BillingClientFactory>()::createBillingFlowable) }
}
