/*
 * Forwards one activity's resume and pause events to AATKit. The activity is held only through a
 * weak reference, so once it has been collected the events are skipped and the observer never
 * keeps it alive.
 */
package ch.tutti.advertising

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.taltator.addapptr.AATKit
import java.lang.ref.WeakReference

class AdvertisingLifecycleObserver(activity: Activity) : DefaultLifecycleObserver {

    private val activityWeakReference = WeakReference(activity)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        activityWeakReference.get()?.let { activity ->
            AATKit.onActivityResume(activity)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        activityWeakReference.get()?.let { activity ->
            AATKit.onActivityPause(activity)
        }
    }
}
