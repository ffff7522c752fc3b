/*
 * Forwards app lifecycle ON_START and ON_STOP events to registered listeners as foreground and
 * background notifications. The singleton's constructor registers one lifecycle observer.
 * Listeners are added and removed under the instance lock, and each notification iterates over a
 * snapshot taken under that lock.
 */
package ch.brivetro.digital.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationStateUtils {

    private static volatile ApplicationStateUtils INSTANCE;
    private static final Object object = new Object();

    /**
     * Insertion-ordered and guarded by this; adding the same listener twice keeps a single entry.
     */
    private Set<ApplicationStateListener> listeners = new LinkedHashSet<>();

    private ApplicationStateUtils() {
        // Registered only once, because the constructor runs only when the singleton is first
        // created.
        Utils.safeAddLifecycleObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onMoveToForeground() {
                notifyOnMoveToForeground();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onMoveToBackground() {
                notifyOnMoveToBackground();
            }
        });
    }

    public static ApplicationStateUtils getInstance() {
        if (null != INSTANCE) {
            return INSTANCE;
        }
        synchronized (object) {
            if (null == INSTANCE) {
                INSTANCE = new ApplicationStateUtils();
            }
            return INSTANCE;
        }
    }

    public void addListener(ApplicationStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    public void removeListener(ApplicationStateListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    private void notifyOnMoveToForeground() {
        // Copying under the lock lets listeners add or remove themselves during a callback without
        // a ConcurrentModificationException, and keeps the lock free while callbacks run.
        final Set<ApplicationStateListener> tracker = new LinkedHashSet<>();
        synchronized (this) {
            tracker.addAll(listeners);
        }

        for (ApplicationStateListener listener : tracker) {
            listener.onMoveToForeground();
        }
    }

    private void notifyOnMoveToBackground() {
        final Set<ApplicationStateListener> tracker = new LinkedHashSet<>();
        synchronized (this) {
            tracker.addAll(listeners);
        }

        for (ApplicationStateListener listener : tracker) {
            listener.onMoveToBackground();
        }
    }

    public interface ApplicationStateListener {
        void onMoveToForeground();

        void onMoveToBackground();
    }
}
