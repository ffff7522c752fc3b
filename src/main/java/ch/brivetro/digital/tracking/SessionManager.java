/*
 * Decides when a new session starts. A process-wide singleton holds one SessionInfo, and on each
 * interaction it compares the time since the last event with a timeout. It then either extends the
 * session or starts a new one, and saves the result. The first move to the foreground runs the
 * same check on a single background thread, unless ActivityTracker is already tracking. The
 * session is created lazily from stored preferences on first use.
 */
package ch.brivetro.digital.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.utils.ApplicationStateUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Based on SessionInfo, this class will track when the last interaction occured.
 */
public class SessionManager {

    /**
     * 30 * 60 = 1800 seconds, so half an hour without interaction ends a session.
     */
    public static final long DEFAULT_APP_SESSION_TIMEOUT_IN_SECONDS = 30 * 60; // How long to wait for new session in seconds

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile SessionManager INSTANCE;
    private static final Object object = new Object();

    // Session
    private long appSessionTimeout = DEFAULT_APP_SESSION_TIMEOUT_IN_SECONDS;
    @Nullable
    private SessionInfo session;

    /**
     * Read and written only inside the runnable on singleThreadExecutor, so the first-launch check
     * runs once per process.
     */
    private boolean isFirstAppLaunch = true;

    private ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
    private final ApplicationStateUtils applicationStateUtils = ApplicationStateUtils.getInstance();

    private final ApplicationStateUtils.ApplicationStateListener applicationStateListener = new ApplicationStateUtils.ApplicationStateListener() {
        @Override
        public void onMoveToForeground() {
            Runnable runnable = () -> {
                // Only the first foreground move counts; later sessions are checked through
                // onInteractionWillOccur.
                if (isFirstAppLaunch) {
                    isFirstAppLaunch = false;
                    if (!ActivityTracker.getInstance().isTracking()) {
                        checkSession();
                    }
                }
            };
            singleThreadExecutor.execute(runnable);
        }

        @Override
        public void onMoveToBackground() { }
    };

    // Instantiations
    private SessionManager() {
        applicationStateUtils.addListener(applicationStateListener);
    }

    public static SessionManager getInstance() {
        // Singleton - Thread safe
        SessionManager result = INSTANCE;
        // Returns without locking once the instance exists; the second null check inside the lock
        // keeps two threads from creating two instances.
        if(result != null) { return result; }
        synchronized (object) {
            if (INSTANCE == null) {
                INSTANCE = new SessionManager();
            }
            return INSTANCE;
        }
    }

    // Session
    @NonNull
    public SessionInfo getCurrentSession() {
        // Creates the session from stored values without the timeout check, so an old session is
        // returned unchanged until an interaction occurs.
        createSessionIfNeeded();

        return session;
    }

    /**
     * Set the session timeout period in seconds. Default is 1800 seconds.
     */
    public void setAppSessionTimeout(long timeout) {
        // A zero timeout would start a new session on every check, because any gap divided by 1000
        // is at least 0, so zero and negative values are rejected.
        if(timeout <= 0) {
            throw new IllegalArgumentException("appSessionTimeout must be > 0");
        }
        appSessionTimeout = timeout;
    }

    public long getAppSessionTimeout() {
        return appSessionTimeout;
    }

    public void onInteractionWillOccur() {
        checkSession();
    }

    private void checkSession() {

        synchronized (this) {
            createSessionIfNeeded();

            SessionInfo sessionInfo = session;

            if(sessionInfo == null) { return; }

            long nowInMs = System.currentTimeMillis();
            long lengthMs = nowInMs - sessionInfo.getSessionLastEventTimeMs();

            // Integer division truncates to whole seconds. With a timeout of 1800, a gap of
            // 1,799,999 ms gives 1799 and extends the session, while 1,800,000 ms gives 1800 and
            // starts a new one.
            if (lengthMs / 1000 >= appSessionTimeout) {
                sessionInfo.newSession();
            } else {
                sessionInfo.setSessionLastEventTimeMs(nowInMs);
            }

            // Saved after either branch, so the stored last event time follows every interaction.
            sessionInfo.writeSessionToDisk();
        }
    }

    private void createSessionIfNeeded() {
        // Built once and then reused; SessionInfo loads its values from preferences in its
        // constructor.
        if(session == null) {
            session = new SessionInfo();
        }
    }
}
