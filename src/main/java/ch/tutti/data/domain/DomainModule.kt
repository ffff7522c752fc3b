/*
 * Gathers the five domain-layer Koin modules into one list so the application can load all of them
 * in a single call.
 */
package ch.tutti.data.domain

import ch.tutti.data.domain.application.applicationModule
import ch.tutti.data.domain.cleanup.cleanupModule
import ch.tutti.data.domain.error.errorModule
import ch.tutti.data.domain.profile.profileModule
import ch.tutti.data.domain.session.sessionModule

val domainModules = listOf(
    errorModule,
    profileModule,
    applicationModule,
    sessionModule,
    cleanupModule,
)
