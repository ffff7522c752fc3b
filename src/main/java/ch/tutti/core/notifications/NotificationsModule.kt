/*
 * Registers the notification classes with Koin. Callers pass an Android Context as a parameter,
 * and it is forwarded to each nested lookup.
 */
package ch.tutti.core.notifications

import android.content.Context
import ch.tutti.common_domain.managers.NotificationManager
import ch.tutti.core.notifications.domain.GetConversationIdFromUrl
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val notificationsModule = module {
    factory<NotificationService> { (context: Context) -> NotificationServiceProvider(context) }
    factory<NotificationResources> { (context: Context) -> NotificationResources(context) }
    // Each get call forwards the same context, so the service and resources are built for that
    // context.
    factory<NotificationManager> { (context: Context) ->
        NotificationManagerImpl(
            notificationService = get { parametersOf(context) },
            resources = get { parametersOf(context) },
        )
    }
    // Registered as a single, so the context passed on the first resolution is kept for all later
    // lookups.
    single<ShowNotification> { (context: Context) ->
        ShowNotification(
            context = context,
            notificationService = get { parametersOf(context) },
            tracker = get(),
        )
    }
    factoryOf(::GetConversationIdFromUrl)
    singleOf(::NotificationTracker)
}
