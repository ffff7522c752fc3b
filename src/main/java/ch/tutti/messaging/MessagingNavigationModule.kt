/*
 * Registers one shared ActivityMessagingNavigator, so every request for MessagingNavigator
 * receives that same instance.
 */
package ch.tutti.messaging

import ch.tutti.messaging.ui.MessagingNavigator
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val messagingNavigationModule = module {
    singleOf(::ActivityMessagingNavigator) bind MessagingNavigator::class
}
