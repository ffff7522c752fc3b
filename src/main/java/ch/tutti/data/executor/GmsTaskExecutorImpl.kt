/*
 * Blocks the calling thread with Tasks.await until the GMS task completes, then returns its
 * result.
 */
package ch.tutti.data.executor

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GmsTaskExecutorImpl : GmsTaskExecutor {
    override fun <T> execute(task: Task<T>): T {
        return Tasks.await(task)
    }
}
