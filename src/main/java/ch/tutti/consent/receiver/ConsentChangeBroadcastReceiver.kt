/*
 * Handles consent-change broadcasts. The intent action becomes a ConsentCategory and the
 * "OTT_EVENT_STATUS" int extra becomes a grant status. Both are passed to the injected
 * UpdateConsentGrantStatus inside a goAsync block, with a handler that logs exceptions.
 */
package ch.tutti.consent.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.domain.UpdateConsentGrantStatus
import ch.tutti.core.extensions.goAsync
import ch.tutti.core.logging.createLogger

import kotlinx.coroutines.CoroutineExceptionHandler

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConsentChangeBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val logger by lazy { createLogger() }

    private val updateConsentGrantStatus: UpdateConsentGrantStatus by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // A null action is turned into an empty string before ConsentCategory.from parses it.
        val category = ConsentCategory.from(intent.action.orEmpty())
        // If the extra is missing, the status defaults to NotCollected's code.
        val status = ConsentCategoryGrantStatus.from(intent.getIntExtra("OTT_EVENT_STATUS", ConsentCategoryGrantStatus.NotCollected.status))
        logger.debug("ConsentChangeBroadcastReceiver: Intent name = ${intent.action} status = $status")

        val handler = CoroutineExceptionHandler { _, exception ->
            logger.debug("Exception on goAsync() method: ${exception.message}")
        }
        goAsync(exceptionHandler = handler) {
            updateConsentGrantStatus(category, status)
        }
    }
}
