/*
 * Koin module that builds SubscriptionViewModel, resolving its five constructor dependencies from
 * the container by type. Because it uses factory rather than single, each injection point gets a
 * new instance.
 */
package ch.tutti.main.di

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.subscription.UpdateSubscription
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.main.SubscriptionViewModel
import org.koin.dsl.module

val homeModule = module {
    factory {
        SubscriptionViewModel(
            get<RemoteConfigRepository>(),
            get<SessionRepository>(),
            get<SubscriptionRepository>(),
            get<UpdateSubscription>(),
            get<AppSchedulers>()
        )
    }
}
