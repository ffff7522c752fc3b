/*
 * Keeps one process-wide holder for a universal ID. The ID is either an advertising ID read
 * through AdvertisingIdClient or a value set by the app, and the app's value wins whenever it is
 * non-null. fetchUniversalId hands the blocking lookup to the async manager. The lookup stores the
 * ID only when ad tracking is not limited, then reports the current value to every registered
 * listener. The isFetching and isFetched flags stop later fetch calls from starting a new lookup
 * once one has begun; after completion they just re-notify with the cached value.
 */
package ch.brivetro.digital.utils;

import androidx.annotation.NonNull;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.managers.AsyncManager;
import ch.brivetro.digital.managers.IAsyncManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UniversalIdUtils implements IUniversalIdUtils {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to threads that read it outside the lock.
     */
    private static volatile UniversalIdUtils INSTANCE;
    private static final Object object = new Object();
    private final Set<OnFetchCompletedListener> listeners = new LinkedHashSet<>();
    private final IAsyncManager asyncManager;
    private boolean isFetched = false;
    private boolean isFetching = false;
    /**
     * Starts true and is only ever set to false, by a lookup that reports tracking not limited;
     * nothing here sets it back.
     */
    private boolean isLimitAdTrackingEnabled = true;
    /**
     * Stays empty unless a fetch finds a non-null advertising ID with tracking not limited, so
     * getUniversalId can return an empty string.
     */
    private String universalId = "";

    /**
     * When non-null, overrides the fetched ID in getUniversalIdInternal: if the app set "abc" and
     * the lookup found "xyz", callers get "abc".
     */
    private String universalIdFromApp = null;

    private UniversalIdUtils(IAsyncManager asyncManager) {
        this.asyncManager = asyncManager;
    }

    public static UniversalIdUtils getInstance() {
        // Called on every access, including when the instance already exists.
        BeagleNative.sdkInitialized();
        if (INSTANCE != null) {
            return INSTANCE;
        }

        synchronized (object) {
            if (INSTANCE == null) {
                INSTANCE = new UniversalIdUtils(AsyncManager.getInstance());
            }
            return INSTANCE;
        }
    }

    @Override
    public String getUniversalId() {
        return getUniversalIdInternal();
    }

    @Override
    public void setUniversalId(@NonNull final String uniId) {
        this.universalIdFromApp = uniId;
    }

    @Override
    public void addListener(OnFetchCompletedListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnFetchCompletedListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    @Override
    public void fetchUniversalId() {
        // Already done: notifies synchronously on the caller's thread with the cached value
        // instead of looking up again.
        if (isFetched) {
            notifyListeners();
            return;
        }

        // A lookup is in flight; listeners added now are notified when it finishes.
        if (isFetching) {
            return;
        }

        isFetching = true;

        asyncManager.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(BeagleNative.getContext());

                    // A null result or limited tracking leaves both universalId and the flag
                    // unchanged.
                    if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                        UniversalIdUtils.this.isLimitAdTrackingEnabled = false;

                        final String someId = adInfo.getId();
                        if (someId != null) {
                            UniversalIdUtils.this.universalId = someId;
                        }
                    }
                } catch (Exception e) {
                    // A failure is only logged; the listeners below are still notified with the
                    // current value, such as an app-set ID or the empty default.
                    e.printStackTrace();
                }

                // Listeners hear the result before isFetched is set, and isFetching is cleared
                // last, so a fetch call made from a callback returns early instead of starting a
                // second lookup.
                notifyListeners();
                isFetched = true;
                isFetching = false;
            }
        });
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return this.isLimitAdTrackingEnabled;
    }

    private void notifyListeners() {
        // Iterates a copy so a callback can add or remove listeners without disturbing this loop;
        // the order follows insertion.
        final Set<OnFetchCompletedListener> onFetchedListeners = new LinkedHashSet<>(listeners);

        for (OnFetchCompletedListener listener : onFetchedListeners) {
            listener.onFetchCompleted(getUniversalIdInternal());
        }
    }

    private String getUniversalIdInternal() {
        return this.universalIdFromApp == null ? this.universalId : this.universalIdFromApp;
    }
}
