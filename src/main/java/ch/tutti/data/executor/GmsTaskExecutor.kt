package ch.tutti.data.executor

import com.google.android.gms.tasks.Task

/**
 * This interface contains wrapper methods for the GMS Task API.
 *
 * GMS calls always need to be performed on a background thread.
 */
interface GmsTaskExecutor {
    /** Wraps Tasks.await */
    fun <T> execute(task: Task<T>): T
}
