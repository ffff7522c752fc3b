/*
 * Drives the OneTrust headless SDK for consent: setup collects the current language and restarts
 * SDK startup whenever it changes, keeping that startup as a Deferred. UI calls launch on the main
 * thread and run their action only once the Deferred has finished, retrying startup with the
 * latest language if it ended cancelled. Consent queries read the SDK's stored status for a
 * category and report false while startup is still running. setup must run first, since the other
 * UI paths use the scope it stores.
 */
package ch.tutti.consent.domain

import androidx.fragment.app.FragmentActivity

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentManager
import ch.tutti.core.logging.createLogger
import ch.tutti.data.domain.language.GetCurrentLanguage

import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

public class ConsentManagerImpl(
    private val getCurrentLanguage: GetCurrentLanguage,
    private val otPublishersHeadlessSDK: OTPublishersHeadlessSDK,
    private val otEventListener: OTEventListener,
) : ConsentManager {

    private val logger = createLogger(this)

    /**
     * Assigned only in setup; calling bindHostActivity or showConsentInfo before setup throws
     * because this lateinit property is still unset.
     */
    private lateinit var coroutineScope: CoroutineScope

    /**
     * Startup of the SDK for the latest language: null until the first language arrives, completed
     * on success, cancelled on failure or when replaced.
     */
    private var initializationJob: Deferred<Unit>? = null

    override fun setup(
        scope: CoroutineScope,
    ) {
        coroutineScope = scope

        // distinctUntilChanged keeps a repeated language from restarting the SDK, so only an
        // actual change cancels and replaces the running startup.
        getCurrentLanguage()
            .distinctUntilChanged()
            .onEach { language -> initialize(language) }
            .launchIn(coroutineScope)
    }

    private fun initialize(
        language: Language,
    ) {
        // Cancelling first means only the startup for the newest language can complete the job
        // that the other methods wait on.
        initializationJob?.cancel()

        initializationJob = coroutineScope.async {
            // Bridges the SDK callback into a suspension: success resumes and completes the job,
            // while failure cancels the coroutine so the job ends cancelled, which
            // ensureInitialized treats as a reason to retry.
            suspendCancellableCoroutine { continuation ->
                otPublishersHeadlessSDK.startSDK(
                    "cdn.cookielaw.org",
                    "YOUR_ONETRUST_DOMAIN_ID",
                    language.code,
                    null,
                    object : OTCallback {
                        override fun onSuccess(response: OTResponse) {
                            logger.debug("Successfully initialized ConsentManager.")
                            continuation.resume(
                                value = Unit,
                                onCancellation = null,
                            )
                        }

                        override fun onFailure(
                            otResponse: OTResponse
                        ) {
                            logger.error("Failed to initialize ConsentManager: ${otResponse.responseMessage}")
                            continuation.cancel()
                        }
                    },
                )
            }
        }
    }

    override fun bindHostActivity(
        appCompatActivity: FragmentActivity,
        type: Int,
    ) {
        // Runs on the main dispatcher because the SDK sets up UI against the activity, and waits
        // for startup before binding.
        coroutineScope.launch(Dispatchers.Main) {
            ensureInitialized {
                otPublishersHeadlessSDK.setupUI(appCompatActivity, type)
                otPublishersHeadlessSDK.addEventListener(
                    appCompatActivity,
                    otEventListener,
                )
                logger.debug("Successfully bound $appCompatActivity activity as handler for $type.")
            }
        }
    }

    override fun showConsentInfo(
        activity: FragmentActivity,
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            ensureInitialized {
                otPublishersHeadlessSDK.showPreferenceCenterUI(
                    activity,
                    OTConfiguration.OTConfigurationBuilder.newInstance().build(),
                )
            }
        }
    }

    override fun hasConsentForFunctional(): Boolean =
        hasConsentForCategory(ConsentCategory.Functional)

    override fun hasConsentForTargeting(): Boolean =
        hasConsentForCategory(ConsentCategory.Targeting)

    private fun hasConsentForCategory(
        category: ConsentCategory,
    ): Boolean {
        // Only a job that is still running takes this early return; with a null or cancelled job
        // the SDK is queried anyway.
        if (
            initializationJob?.isCompleted == false
        ) {
            // While the SDK is still initializing we always default to false.
            return false
        }

        val consentStatus = otPublishersHeadlessSDK.getConsentStatusForGroupId(
            category.categoryId,
            ConsentCategoryGrantStatus.NotCollected.status.toString(),
        )

        // Any status other than Given, including NotCollected, counts as no consent.
        return consentStatus == ConsentCategoryGrantStatus.Given.status
    }

    private suspend fun ensureInitialized(
        action: () -> Unit,
    ) {
        // A cancelled job also reports isCompleted, so the first branch excludes it and a
        // failed start reaches the retry.
        when {
            // If job is completed execute the action right away.
            initializationJob?.isCompleted == true && initializationJob?.isCancelled == false -> {
                action()
            }

            // If job is active, wait for it to complete and then execute the action.
            initializationJob?.isActive == true -> {
                // If the job is cancelled while waiting, await throws CancellationException and
                // the action is skipped.
                initializationJob?.await()
                action()
            }

            // If job is still cancelled resume with another setup attempt.
            initializationJob?.isCancelled == true -> {
                try {
                    // first takes the current language once; it throws NoSuchElementException only
                    // if the flow completes without emitting a value.
                    val language = getCurrentLanguage()
                        .first()

                    // initialize replaces initializationJob, so the await below waits on the new
                    // attempt; a second failure throws CancellationException there and the action
                    // is skipped.
                    initialize(language)
                    initializationJob?.await()
                    action()
                } catch (_: NoSuchElementException) {
                    logger.error("Could not obtain current language value and reinitialize ConsentManager.")
                }
            }

            // Otherwise the action is skipped.
            else -> {
            }
        }
    }
}
