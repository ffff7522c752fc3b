/*
 * Koin module for the marketing feature. MarketingManager is one shared instance. The other
 * entries are factories, so each injection gets a new object.
 */
package ch.tutti.marketing

import ch.tutti.marketing.domain.HandleMarketingPushMessage
import ch.tutti.marketing.domain.PauseMarketingInAppMessages
import ch.tutti.marketing.provider.MarketingConfigProvider
import ch.tutti.marketing.tracking.MarketingDispatcher
import ch.tutti.marketing.tracking.MarketingDispatcherImpl
import org.koin.dsl.bind
import org.koin.dsl.module

val marketingModule = module {
    single { MarketingManager(get(), get(), get(), get(), get(), get()) }
    factory { HandleMarketingPushMessage(get()) }
    factory { PauseMarketingInAppMessages(get()) }
    factory { MarketingConfigProvider(get()) }
    // Binding the implementation to MarketingDispatcher means that a get() for the interface
    // resolves to a new MarketingDispatcherImpl.
    factory { MarketingDispatcherImpl(get()) } bind MarketingDispatcher::class
}
