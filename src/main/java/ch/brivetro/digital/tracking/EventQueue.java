/*
 * Buffers events for one endpoint in memory and in a file, and sends them in batches on a single
 * shared background thread. add appends and persists each event on that thread, then, depending on
 * the global flush type, flushes at once, flushes when the batch size is reached, or arms a timer.
 * A flush deletes the file and moves the in-memory list aside. It then groups the events by
 * per-topic URL, sends at most the max batch size per URL and puts the rest back. It stores the
 * sent events again when there was no response while offline, or when the server returned a
 * non-success status. File writes and list changes here all run on that executor, so their steps
 * run one after another.
 */
package ch.brivetro.digital.tracking;

import android.text.TextUtils;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.models.BatchConfig;
import ch.brivetro.digital.utils.LogUtils;
import ch.brivetro.digital.utils.NetworkStateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * Queue holds Events to be send to server asynchronously on background thread.
 */
class EventQueue {
    /**
     * Static, so every EventQueue shares this one thread and queues for different endpoints also
     * run strictly one task at a time.
     */
    private static ScheduledExecutorService singleThreadExecutor =
            Executors.newSingleThreadScheduledExecutor();

    private final BatchConfig batchConfig;

    private final EventSerializer eventSerializer;
    private final String endpoint;
    /**
     * Only read and written on the executor thread. It is non-null while a timer is pending, which
     * keeps it to one timer per queue.
     */
    private ScheduledFuture scheduledFuture;

    private static final String TAG = EventQueue.class.getName();

    /**
     * Volatile because add reads its size on the caller's thread.
     */
    private volatile EventList eventList;

    EventQueue(String endpoint, BatchConfig batchConfig, EventSerializer eventSerializer) {
        this.eventList = new EventList();
        this.endpoint = endpoint;
        this.batchConfig = batchConfig;
        this.eventSerializer = eventSerializer;
        // Stored events load asynchronously, but the executor runs tasks in order, so the load
        // finishes before any add or flush submitted afterwards.
        initEventList();
    }

    public void flush(final int reason) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                flushSync(reason);
            }
        });
    }

    public void discardAllEvents() {
        // Clears both memory and the file. A pending timer is not cancelled.
        singleThreadExecutor.execute(() -> {
            eventList.clear();
            eventSerializer.delete(endpoint);
        });
    }

    private void initEventList() {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventList result = eventSerializer.readStoredEvents(endpoint);
                // readStoredEvents returns an empty list rather than null when nothing is stored.
                eventList.addEvents(result.getEvents());
            }
        });
    }

    /**
     * Add event to queue. Flush is not called immediately.
     */
    public void add(final Event event) {
        // When tracking is not allowed the event is dropped. If the user opted out while consent
        // is given, events still pending are flushed first.
        if (!BeagleNative.canTrack()) {
            if (BeagleNative.isOptedOut() && BeagleNative.hasConsent()) {
                // Flush the events still pending when tracking is no longer allowed
                if (eventList.getSize() != 0) {
                    flush(EventTracker.FLUSH_REASON_EXPLICIT);
                }
            }
            return;
        }
        // The timer clears scheduledFuture first so the next add can arm a new one. It skips the
        // flush if the type was switched to manual in the meantime.
        final Runnable onTimerFired = new Runnable() {
            @Override
            public void run() {
                scheduledFuture = null;
                if (EventTracker.FLUSH_TYPE_MANUAL != EventTracker.getFlushType()) {
                    flushSync(EventTracker.FLUSH_REASON_TIMER);
                }
            }
        };

        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                eventList.addEvent(event);
                // Persisted before the flush decision, so the event is on disk even if the process
                // ends before it is sent.
                eventSerializer.persistEvent(event, endpoint);
                int flushBehaviour = EventTracker.getFlushType();
                int accumulatedSize = eventList.getSize();
                if (flushBehaviour == EventTracker.FLUSH_TYPE_MANUAL) {
                    // This behavior is special case when we accumulate events forever until user manually calls flush().
                    return;
                } else if (flushBehaviour == EventTracker.FLUSH_TYPE_INSTANT) {
                    flushSync(EventTracker.FLUSH_REASON_EXPLICIT);
                } else if (accumulatedSize >= batchConfig.getBatchSize()) {
                    flushSync(EventTracker.FLUSH_REASON_EVENT_THRESHOLD);
                } else if (scheduledFuture == null) {
                    scheduledFuture =
                            singleThreadExecutor.schedule(onTimerFired, batchConfig.getTimeInterval(),
                                    TimeUnit.SECONDS);
                }
            }
        });
    }

    private void flushSync(int reason) {
        try {
            String url = BeagleNative.getEndpointUrl(endpoint);
            // With no URL configured, the in-memory events are dropped while the file is left as
            // it is.
            if (TextUtils.isEmpty(url)) {
                eventList.clear();
                return;
            }
            try {
                sendEventsToServer(reason);
            } catch (Exception e) {
                LogUtils.error(TAG, "Caught unexpected exception while flushing app events: ", e);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Caught unrealistic exception while flushing app events: ", e);
        }
    }

    private synchronized void sendEventsToServer(int reason) {
        String reasonString = "unknown";
        if (EventTracker.FLUSH_REASON_EXPLICIT == reason) {
            reasonString = "EXPLICIT";
        } else if (EventTracker.FLUSH_REASON_TIMER == reason) {
            reasonString = "TIMER";
        } else if (EventTracker.FLUSH_REASON_EVENT_THRESHOLD == reason) {
            reasonString = "THRESHOLD";
        }

        // It's safe that deleting here, because the same thread is responsible for writing to file.
        eventSerializer.delete(endpoint);

        // Copying and then clearing gives the flush its own working list, separate from the one
        // that later adds fill.
        EventList list = new EventList(eventList);
        eventList.clear();

        // Events are grouped into one request per endpoint.
        List<RequestMetaData> requestMetaDataList = buildRequestsForSession(list);

        if (requestMetaDataList != null) {
            for (RequestMetaData requestMetaData : requestMetaDataList) {
                if (requestMetaData == null || requestMetaData.request == null) {
                    // Nothing to send to server.
                    continue;
                }

                int numEvents = requestMetaData.eventsToLog.getSize();

                LogUtils.log(TAG, "Dispatch events by reason: " + reasonString + " events count = " + numEvents);

                // runSync blocks the executor thread, so queued adds and timers wait until every
                // request has finished.
                Response response = requestMetaData.request.runSync();

                handleResponse(
                        requestMetaData.request,
                        response,
                        requestMetaData.eventsToLog
                );
            }
        }
    }

    private List<RequestMetaData> buildRequestsForSession(EventList list) {
        List<RequestMetaData> result = new ArrayList<>();
        Map<String, EventList> groupedEvents = createEventListMap(list.getEvents());

        for (String cachedEndpoint : groupedEvents.keySet()) {
            EventList evl = groupedEvents.get(cachedEndpoint);
            if (evl == null) {
                continue;
            }

            // Trims evl to the batch limit and hands the excess back to the queue.
            evl = getEventsThatCanBeSendInOnePostRequest(evl);

            Request request = buildRequestForSession(cachedEndpoint, evl);
            if (request != null) {
                result.add(new RequestMetaData(request, evl));
            }
        }
        return result;
    }

    private EventList getEventsThatCanBeSendInOnePostRequest(EventList list) {
        List<Event> events = list.getEvents();

        int maxBatchSize = batchConfig.getMaxBatchSize();

        EventList eventListOut = new EventList();
        Iterator<Event> iterator = events.iterator();
        // With a max batch size of 50 and 120 events for one URL, the first 50 go into the request
        // and the remaining 70 stay in list.
        while (iterator.hasNext() && eventListOut.getSize() < maxBatchSize) {
            Event event = iterator.next();
            eventListOut.addEvent(event);
            iterator.remove();
        }

        if (list.getSize() != 0) {
            // Leftovers return to the in-memory list and the file under the queue's endpoint, to
            // be sent on a later flush rather than in this one.
            eventList.addEvents(list.getEvents());
            eventSerializer.persistEvents(list, endpoint);
        }
        return new EventList(eventListOut);
    }

    private Map<String, EventList> createEventListMap(List<Event> events) {

        Map<String, EventList> endpointMap = new HashMap<>();

        for (Event event : events) {
            String topic = event.getTopic();
            // The key is the URL resolved for the topic, so events whose topics share a URL travel
            // in one request.
            String specificEndpoint = BeagleNative.getEndpointUrl(endpoint, topic);
            EventList eventList = endpointMap.get(specificEndpoint);
            if (eventList == null) {
                eventList = new EventList();
                endpointMap.put(specificEndpoint, eventList);
            }
            eventList.addEvent(event);
        }

        return endpointMap;
    }

    private Request buildRequestForSession(String endpoint, EventList eventsToLog) {
        Request request = Request.post(
                null,
                endpoint);

        // populateRequest returns 0 when no event could be serialized. The null returned then
        // makes buildRequestsForSession skip this URL.
        int numEvents = eventsToLog.populateRequest(request);

        if (numEvents == 0) {
            return null;
        }

        return request;
    }

    private void handleResponse(
            Request request,
            Response response,
            EventList eventsToLog
    ) {

        String logResult = "Success";
        int logResultCode = 0;
        // No response at all is recorded as an unknown result.
        if (response == null) {
            logResult = "Could not make a request (response was null)";
            logResultCode = EventTracker.FLUSH_RESULT_UNKNOWN;
        } else if (response.isSuccessful()) {
            // Each delivered event is reported to the logger overlay with false, whereas
            // EventTracker reports it with true when it is queued.
            for (Event event : eventsToLog.getEvents()) {
                BeagleNative
                        .getLoggerOverlay()
                        .logeEvent(event.getTopic(), false, event.toJSONObject());
            }
        } else {
            logResult = response.code() + "," + response.message();
            // A non-success HTTP status is marked with 2, which the retry check below tests.
            logResultCode = 2;
        }
        if (LogUtils.canLogPayload()) {
            LogUtils.log(
                    TAG,
                    "Dispatch completed\nResult: %s\n  Events JSON: %s",
                    logResult,
                    request.getJsonPayload()
            );
        } else if (LogUtils.canLogEvents()) {
            LogUtils.log(TAG, "Dispatch completed\nResult: %s", logResult);
        }

        // Keep the events for a later retry when offline or on a server error.
        if (((logResultCode == EventTracker.FLUSH_RESULT_UNKNOWN)
                && NetworkStateUtils.isOffline())
                || logResultCode == 2) {
            if (BeagleNative.canTrack()) {
                eventSerializer.persistEvents(eventsToLog, endpoint);
                EventList newList = eventSerializer.readStoredEvents(endpoint);
                eventList.clear();
                eventList.addEvents(newList.getEvents());
            }
        }
    }

    /**
     * Pairs each request with the events it carries, so handleResponse can report or re-store
     * exactly those events.
     */
    private class RequestMetaData {
        private RequestMetaData(Request request, EventList eventsToLog) {
            this.request = request;
            this.eventsToLog = eventsToLog;
        }

        public Request request;
        private EventList eventsToLog;
    }
}
