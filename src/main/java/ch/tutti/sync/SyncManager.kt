/*
 * Stops background sync by cancelling every WorkManager job and then pruning finished work
 * records.
 */
package ch.tutti.sync

import androidx.work.WorkManager

import ch.tutti.core.logging.createLogger

class SyncManager(private val workManager: WorkManager) {
    private val logger = createLogger()

    fun stop() {
        logger.debug("Canceling all the work...")
        // Blocks the caller until cancellation completes, so the prune below sees cancelled work
        // as finished.
        workManager.cancelAllWork().result.get()
        workManager.pruneWork()
    }
}
