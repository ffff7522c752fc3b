/*
 * Starts the Marketing Cloud SDK with settings read from string resources, ties it to the
 * account's public ID and decides whether in-app messages may appear. setup() builds the config
 * (notification icon, channel, launch intent, URL handler) and starts initialization. It then
 * subscribes to public account IDs to set the SDK contact key, and registers a listener that
 * allows a message only while the shared InAppMessageStateProvider is in the Idle state. A blocked
 * message's id goes to the provider through delay. showLastInAppMessage later consumes that id and
 * asks the SDK to show the message.
 */
package ch.tutti.core.marketing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.TaskStackBuilder
import ch.tutti.R
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.deeplink.addDeepLink
import ch.tutti.splash.ui.SplashActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.iam.InAppMessage
import com.salesforce.marketingcloud.messages.iam.InAppMessageManager
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import io.reactivex.Single

class MarketingCloudManager(
    private val context: Context,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val inAppMessageStateProvider: InAppMessageStateProvider,
    private val schedulers: AppSchedulers
) {

    private val logger = createLogger()

    /**
     * Evaluated afresh on every access, so each read reflects the provider's current state; only
     * Idle lets a message through.
     */
    private val canShowMessage
        get() = inAppMessageStateProvider.state is InAppMessageState.Idle

    private val inAppMessageLister = object : InAppMessageManager.EventListener {

        override fun shouldShowMessage(message: InAppMessage): Boolean {

            // When a message is blocked, its id is handed to the provider so showLastInAppMessage
            // can show it later; the check and the log lines each read canShowMessage again.
            return canShowMessage.also {
                if (!canShowMessage) {
                    inAppMessageStateProvider.delay(message.id())
                }
                logger.debug("Received message $message")
                logger.debug("Should Show message $canShowMessage")
            }
        }

        override fun didShowMessage(message: InAppMessage) {
            logger.debug("Did show message ${message.id()}")
        }

        override fun didCloseMessage(message: InAppMessage) {
            logger.debug("Did close message ${message.id()}")
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, and nothing in this class disposes the
     * account ID subscription.
     */
    @SuppressLint("CheckResult")
    fun setup() {
        // Every SDK setting comes from string resources, read each time setup runs.
        val appID = context.getString(R.string.mc_app_id)
        val accessToken = context.getString(R.string.mc_access_token)
        val firebaseSenderId = context.getString(R.string.firebase_sender_id)
        val serverUrl = context.getString(R.string.marketing_cloud_app_endpoint)
        val mid = context.getString(R.string.marketing_cloud_mid)

        logger.debug("Starting setting up MarketingCloud SDK")
        logger.debug("appID = $appID")
        logger.debug("firebaseSenderId =  $firebaseSenderId")
        logger.debug("serverUrl =  $serverUrl")
        logger.debug("mid =  $mid")

        // Limits the SDK's own logging to errors; this class's debug lines go through logger
        // instead.
        MarketingCloudSdk.setLogLevel(Log.ERROR)

        // The trailing lambda receives the initialization status; only FAILED and degraded
        // outcomes lead to extra handling.
        MarketingCloudSdk.init(
            context,
            MarketingCloudConfig.builder().apply {
                setApplicationId(appID)
                setAccessToken(accessToken)
                setSenderId(firebaseSenderId)
                setMarketingCloudServerUrl(serverUrl)
                setMid(mid)
                setPiAnalyticsEnabled(true)
                setAnalyticsEnabled(true)
                // Every notification uses the launch intent from MarketingIntentProvider and the
                // same fixed channel id, whatever the message.
                setNotificationCustomizationOptions(
                    NotificationCustomizationOptions.create(
                        R.mipmap.ic_notification,
                        MarketingIntentProvider()
                    ) { _, _ -> "com.salesforce.marketingcloud.DEFAULT_CHANNEL" }
                )
                // URLs the SDK asks to open go through SplashActivity as a deep link; the
                // handler's third argument is ignored.
                setUrlHandler { activity, url, _ ->
                    createContentPendingIntent(activity, url)
                }
            }.build(context)
        ) { initStatus ->

            when (initStatus.status()) {
                InitializationStatus.Status.SUCCESS -> logger.debug("Marketing Cloud initialization successful.")
                InitializationStatus.Status.FAILED -> logger.error("Marketing Cloud initialization failed! ${initStatus.unrecoverableException()}")
                // A user-resolvable Play Services problem gets a system notification; failing
                // that, only an SSL provider failure is logged, and any other cause passes
                // silently.
                InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY -> {
                    if (isUserResolvableError(initStatus)) {
                        showGoogleApiError(initStatus)
                    } else if (initStatus.sslProviderEnablementError()) {
                        logger.error("Google Play Services attempted to update your SSL providers but failed. It should be assumed that all network communications will fallback to TLS1.0.")
                    }
                }
                else -> {}
            }
        }

        // Empty IDs are filtered out; each non-empty ID becomes the contact key once the SDK hands
        // itself over, and flatMapSingle lets several IDs be pending at once.
        publicAccountIdRepository.paIdObservable
            .subscribeOn(schedulers.io)
            .filter { it.isNotEmpty() }
            .flatMapSingle { publicAccountId ->
                logger.debug("MC SDK Public account ID = $publicAccountId")
                // Wraps the SDK callback in a Single, so the success log runs only after the
                // contact key edit is committed.
                Single.create<String> { emitter ->
                    MarketingCloudSdk.requestSdk {
                        logger.debug("Setting public account ID as contact key for MC SDK")
                        it.registrationManager.edit().setContactKey(publicAccountId).commit()
                        emitter.safeOnSuccess(publicAccountId)
                    }
                }
            }.subscribe(
                {
                    logger.debug("$it set as contact key for MC SDK")
                },
                {
                    logger.error("Error while trying to pass the public account ID to MC SDK", it)
                }
            )

        // Registers the gating listener once the SDK is available; until then, shouldShowMessage
        // is not consulted.
        MarketingCloudSdk.requestSdk {
            logger.debug("MC SDK state: ${it.sdkState}")
            it.inAppMessageManager.setInAppMessageListener(inAppMessageLister)
        }
    }

    /**
     * Calls the provider's delay without a message id; the resulting state is decided by the
     * provider.
     */
    fun delayInAppMessage() {
        inAppMessageStateProvider.delay()
    }

    /**
     * consume returns the stored message id; an empty result skips the SDK call entirely.
     */
    fun showLastInAppMessage() {
        inAppMessageStateProvider.consume().takeIf { it.isNotEmpty() }?.let { id ->
            logger.debug("Show blocked message $id")
            MarketingCloudSdk.requestSdk {
                it.inAppMessageManager.showMessage(id)
            }
        }
    }

    private fun showGoogleApiError(status: InitializationStatus) {
        val googleAPI = GoogleApiAvailability.getInstance()
        googleAPI.showErrorNotification(context, status.playServicesStatus())
    }

    /**
     * Both this check and showGoogleApiError read the same Play Services status code from the
     * initialization result.
     */
    private fun isUserResolvableError(status: InitializationStatus): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        return googleAPI.isUserResolvableError(status.playServicesStatus())
    }

    /**
     * Builds a task stack holding SplashActivity with the URL attached as a deep link. Every such
     * intent uses request code 0, with FLAG_IMMUTABLE from API 23 and FLAG_UPDATE_CURRENT below
     * that. The !! asserts that getPendingIntent returned a value.
     */
    private fun createContentPendingIntent(context: Context, url: String): PendingIntent {
        return TaskStackBuilder.create(context)
            .addNextIntent(
                Intent(context, SplashActivity::class.java).addDeepLink(
                    url
                )
            )
            .getPendingIntent(
                0,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )!!
    }
}
