/*
 * Registers analytics dependencies in a Koin module: a singleton GetTrackingDefaultProperties
 * built from the session, language, public account id and GetBrivetroBid lookups, and one
 * SegmentManager singleton.
 */
package ch.tutti.analytics

import ch.tutti.analytics.usecase.GetTrackingDefaultProperties
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.GetBrivetroBid
import ch.tutti.analytics.segment.SegmentDispatcher
import ch.tutti.segment.SegmentManager
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val analyticsModule = module {

    single<GetTrackingDefaultProperties> {
        GetTrackingDefaultProperties(
            get<SessionRepository>(),
            get<LanguageManager>(),
            get<PublicAccountIdRepository>(),
            get<GetBrivetroBid>(),
        )
    }

    // bind makes the same SegmentManager instance resolvable as SegmentDispatcher too, so both
    // lookups share one object and its state.
    singleOf(::SegmentManager) { bind<SegmentDispatcher>() }
}
