package ch.brivetro.digital.tracking;

import android.app.Application;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BrivetroException;
import ch.brivetro.digital.tracking.configuration.BatchingConfiguration;
import ch.brivetro.digital.tracking.configuration.TrackingConfiguration;
import ch.brivetro.digital.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Set;

/**
 * Class providing functionality to track custom events. An instance of this class should be
 * instantiated in a custom {@link android.app.Application} but can be instantiated in an
 * {@link android.app.Activity}.
 * The EventTracker class provide useful methods for handling appEvent such as flush or event tracker.
 */
public class EventTracker {
    /**
     * Flush behavior that indicates that events are flushed automatically based on regular interval.
     */
    public static final int FLUSH_TYPE_AUTO = 0;
    /**
     * Flush behavior that indicates that events are only flushed manually on demand.
     */
    public static final int FLUSH_TYPE_MANUAL = 1;

    /**
     * Flush behavior that indicates that events are flushed immediately upon event added.
     */
    public static final int FLUSH_TYPE_INSTANT = 2;

    /**
     * Flush result that indicates the flush completed successfully.
     */
    public static final int FLUSH_RESULT_SUCCESS = 0;
    /**
     * Flush result that indicates the flush failed.
     */
    public static final int FLUSH_RESULT_SERVER_ERROR = 1;
    /**
     * Flush result that indicates no connectivity.
     */
    public static final int FLUSH_RESULT_NO_CONNECTIVITY = 2;
    /**
     * Flush result that indicates unknown reason.
     */
    public static final int FLUSH_RESULT_UNKNOWN = 3;

    /**
     * Flush reason that indicates the flush had explicit cause.
     */
    public static final int FLUSH_REASON_EXPLICIT = 0;
    /**
     * Flush reason that indicates the flush had by timer cause..
     */
    public static final int FLUSH_REASON_TIMER = 1;
    /**
     * Flush reason that indicates the flush had by many event cause.
     */
    public static final int FLUSH_REASON_EVENT_THRESHOLD = 4;

    private EventQueue eventQueue;

    /**
     * Static, so one setting governs every tracker and queue. The default 0 is FLUSH_TYPE_AUTO.
     */
    private static int flushBehavior;

    private TrackingConfiguration trackingConfiguration;
    private static Object staticLock = new Object();


    /**
     * Uses the endpoint name "default" and also marks the SDK as initialized, which the endpoint
     * constructor does not.
     */
    public EventTracker() {
        this("default");
        BeagleNative.sdkInitialized();
    }

    /**
     * Each tracker gets its own queue and stored file. Loading previously stored events starts
     * immediately on the shared executor.
     */
    public EventTracker(String endpoint) {
        this.trackingConfiguration = TrackingConfiguration.getInstance();
        eventQueue =
                new EventQueue(endpoint, BatchingConfiguration.getInstance().getBatchConfig(), new EventSerializer(BeagleNative.getContext()));
    }

    public static void enableActivityTracking(Application application) {
        BeagleNative.sdkInitialized();
        ActivityTracker.getInstance().startTracking(application);
    }

    public static void disableActivityTracking(Application application) {
        BeagleNative.sdkInitialized();
        ActivityTracker.getInstance().stopTracking(application);
    }

    /**
     * This method retrieves the current flush behavior.
     */
    @FlushType
    public static int getFlushType() {

        synchronized (staticLock) {
            return flushBehavior;
        }
    }

    /**
     * Allows developer to explicitly set the flushing behavior.
     */
    public synchronized void setFlushType(@FlushType int flushType) {
        // Writes the static field, so a call through any instance changes behaviour for all of
        // them.
        flushBehavior = flushType;
    }

    /**
     * Logs a custom event with the given properties.
     *
     * @param universal_tag        name to collect.
     */
    public void trackEvent(@NonNull String universal_tag, @Nullable Map<String, Object> properties) {
        trackEvent(universal_tag, properties, null, SessionManager.getInstance().getCurrentSession());
    }

    /**
     * Logs a custom event with the given properties.
     *
     * @param universal_tag        name to collect.
     */
    public void trackEvent(@NonNull String universal_tag, @Nullable Map<String, Object> properties, @Nullable Set<String> requiredProperties) {
        trackEvent(universal_tag, properties, requiredProperties, SessionManager.getInstance().getCurrentSession());
    }


    /**
     * Sends all queued events to the server.
     */
    public void flush() {
        // Asynchronous: queues the flush and returns before anything is sent.
        eventQueue.flush(FLUSH_REASON_EXPLICIT);
    }

    public void discardAllEvents() {
        eventQueue.discardAllEvents();
    }

    private void trackEvent(
            @NonNull String universal_tag,
            Map<String, Object> properties,
            @Nullable Set<String> requiredProperties,
            @Nullable  SessionInfo sessionInfo) {

        // Only topics allowed by the tracking configuration count as a session interaction. The
        // event is still built either way.
        if(trackingConfiguration.canTrackEvent(universal_tag)) {
            SessionManager.getInstance().onInteractionWillOccur();
        }

        // Failures while building or queuing the event are logged and never reach the caller.
        try {
            Event event =
                    Event.messageEvent(
                            universal_tag,
                            properties,
                            requiredProperties,
                            sessionInfo);
            trackEvent(event);
        } catch (BrivetroException jsonException) {
            LogUtils.log("AppEvents", "Invalid app event: %s", jsonException);
        } catch (Exception e) {
            LogUtils.log("AppEvents", "Undhandled log app event exception: %s", e);
        }

        // EventQueue.add already flushes on the executor for instant type. This queues a further
        // flush after it, and it also runs when building the event failed.
        if (flushBehavior == FLUSH_TYPE_INSTANT) {
            flush();
        }
    }


    private void trackEvent(Event event) {

        String topic = event.getTopic();

        // Events for disabled topics are dropped. The logger overlay sees an event twice: here
        // with true when queued, and after a successful send with false.
        if(trackingConfiguration.canTrackEvent(topic)) {
            // Send event to logger overlay
            BeagleNative
                    .getLoggerOverlay()
                    .logeEvent(topic, true, event.toJSONObject());

            eventQueue.add(event);
        } else if (topic != null){
            LogUtils.log("AppEvents", "Event tracking is disabled in trackingConfig for this topic = %s", topic);
        }
    }

    /**
     * Annotation for indicating the flush result.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLUSH_RESULT_SUCCESS, FLUSH_RESULT_SERVER_ERROR, FLUSH_RESULT_NO_CONNECTIVITY, FLUSH_RESULT_UNKNOWN})
    public @interface FlushResult {

    }

    /**
     * Annotation for indicating the reason to flush.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLUSH_REASON_EXPLICIT, FLUSH_REASON_TIMER, FLUSH_REASON_EVENT_THRESHOLD})
    public @interface FlushReason {

    }

    /**
     * Annotation for indicating flush type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLUSH_TYPE_AUTO, FLUSH_TYPE_MANUAL, FLUSH_TYPE_INSTANT})
    public @interface FlushType {

    }
}
