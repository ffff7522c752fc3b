/*
 * Registers one shared FragmentAdReplyNavigator in Koin, resolvable by callers as an
 * AdReplyNavigator.
 */
package ch.tutti.adreply

import ch.tutti.adreply.ui.AdReplyNavigator
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val adReplyNavigationModule = module {
    singleOf(::FragmentAdReplyNavigator) bind AdReplyNavigator::class
}
