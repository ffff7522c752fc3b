/*
 * Receives Firebase Cloud Messaging events. A new device token is registered through an Rx call,
 * and its subscription is kept until the service is destroyed. An incoming message goes first to
 * the Appsflyer handler and then to the marketing handler. Only if neither claims it is its data
 * parsed by the "type" field. Saved-search summaries and conversation messages become a
 * PushMessageUpdate, which is shown at once or, when an image URL is present, handed to a
 * WorkManager request. Nothing is shown without an authenticated session or without both title and
 * body.
 */
package ch.tutti.core.notifications

import androidx.work.WorkManager
import ch.tutti.analytics.appsflyer.domain.HandleAppsflyerPushMessage
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.core.extensions.containsAll
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import ch.tutti.core.notifications.domain.GetConversationIdFromUrl
import ch.tutti.core.notifications.extensions.asNotificationId
import ch.tutti.core.notifications.model.ConversationNotification
import ch.tutti.core.notifications.model.NotificationType
import ch.tutti.core.notifications.model.PushMessageType
import ch.tutti.core.notifications.model.PushMessageUpdate
import ch.tutti.core.notifications.model.SavedSearchPushNotification
import ch.tutti.core.notifications.worker.NotificationImageWorker
import ch.tutti.core.rx.plusAssign
import ch.tutti.data.domain.push.RegisterDeviceTokenRx
import ch.tutti.marketing.domain.HandleMarketingPushMessage
import ch.tutti.state.AppLifecycleState
import ch.tutti.state.AppLifecycleStateProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FCMService : FirebaseMessagingService() {

    companion object {
        private const val FIELD_TITLE = "title"
        private const val FIELD_BODY = "body"
        private const val FIELD_URL = "url"
        private const val FIELD_TYPE = "type"
        private const val FIELD_IMAGE = "image"
    }

    private val logger = createLogger()

    private val sessionRepository: SessionRepository by inject()
    private val registerDeviceTokenRx: RegisterDeviceTokenRx by inject()
    private val workManager: WorkManager by inject()
    /**
     * This service is passed to the injected ShowNotification as its parameter, so the instance is
     * built for this service rather than fetched without arguments.
     */
    private val showNotification: ShowNotification by inject { parametersOf(this) }
    private val appLifecycleStateProvider: AppLifecycleStateProvider by inject()
    private val getConversationIdFromUrl: GetConversationIdFromUrl by inject()
    private val handleMarketingPushMessage: HandleMarketingPushMessage by inject()
    private val handleAppsflyerPushMessage: HandleAppsflyerPushMessage by inject()

    /**
     * Holds the token-registration subscriptions so that onDestroy can dispose of any still
     * running when the service goes away.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        logger.debug("FCMService started")
    }

    override fun onNewToken(token: String) {
        logger.debug("On new FCM token")

        // Success needs no action; a failed registration is only logged and is not retried here.
        disposables += registerDeviceTokenRx(token)
            .subscribe(
                {},
                { e -> logger.error("Error when register device token", e) },
            )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        logger.debug("On FCM received")
        val payload: Map<String, String> = message.data
        // Each handler returns true when it has consumed the message, which ends processing here.
        // A message claimed by Appsflyer never reaches the marketing handler or the type-based
        // handling below.
        if (handleAppsflyerPushMessage(payload)) return
        if (handleMarketingPushMessage(this, message)) return

        handleMessagePayload(message.data)
    }

    override fun onDeletedMessages() {
        logger.debug("FCM Message deleted!!!")
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun handleMessagePayload(payload: Map<String, String>) {
        logger.debug("Received payload $payload")

        // The tag is matched without regard to case. A missing "type" field compares against null
        // and matches nothing, so it falls to UNKNOWN, as does any unrecognised value.
        val messageType: PushMessageType = PushMessageType.values().find {
            it.tag.equals(payload[FIELD_TYPE], ignoreCase = true)
        } ?: PushMessageType.UNKNOWN

        when (messageType) {
            PushMessageType.SAVED_SEARCHES_DAILY_SUMMARY ->
                prepareAndShowNotification(payload, SavedSearchPushNotification)

            PushMessageType.CONVERSATIONS_NEW_MESSAGE ->
                if (appLifecycleStateProvider.state.value == AppLifecycleState.BACKGROUND)
                    prepareAndShowNotification(payload, ConversationNotification)
                else
                    logger.debug("App in foreground - skip messaging notification")

            PushMessageType.UNKNOWN -> logger.warn("UNKNOWN MESSAGE TYPE $messageType")
        }
    }

    private fun prepareAndShowNotification(payload: Map<String, String>, notificationType: NotificationType) {
        // The title/body check guards the getValue calls below, which would throw on a missing
        // key.
        if (sessionRepository.session !is Session.AuthenticatedSession) return
        if (!payload.containsAll(FIELD_TITLE, FIELD_BODY)) return

        val image = payload[FIELD_IMAGE]

        val notification = PushMessageUpdate(
            id = extractNotificationId(payload, notificationType),
            title = payload.getValue(FIELD_TITLE),
            body = payload.getValue(FIELD_BODY),
            url = payload[FIELD_URL] ?: "",
            channelId = notificationType.channelId,
            notificationTypeId = notificationType.notificationId,
        )

        // With a non-empty image URL, display is delegated to a one-time worker request carrying
        // the notification and the image. Otherwise the notification is shown directly on this
        // thread.
        if (image.isNotNullNorEmpty())
            workManager.enqueue(NotificationImageWorker.createOneTimeRequest(notification, image))
        else
            showNotification(notification)
    }

    /**
     * For conversation notifications the id comes from the conversation id parsed out of the url.
     * If the url is absent or yields no conversation id, the type's fixed notificationId is used,
     * as it is for every other type.
     */
    private fun extractNotificationId(payload: Map<String, String>, notificationType: NotificationType): Int =
        when (notificationType) {
            is ConversationNotification ->
                payload[FIELD_URL]
                    ?.let { getConversationIdFromUrl(it) }
                    ?.asNotificationId() ?: notificationType.notificationId

            else ->
                notificationType.notificationId
        }
}
