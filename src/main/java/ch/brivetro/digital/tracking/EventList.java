package ch.brivetro.digital.tracking;

import ch.brivetro.digital.BrivetroException;
import ch.brivetro.digital.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List of Events.
 */
class EventList implements Serializable {

    private static String TAG = EventList.class.getName();
    /**
     * The add, addEvents and clear methods lock on this object, but getEvents hands out the live
     * list without locking.
     */
    private List<Event> events = new ArrayList<>();

    public EventList() {
    }

    /**
     * Shallow copy: a new list holding the same Event objects.
     */
    public EventList(EventList eventList) {
        this();
        events.addAll(eventList.getEvents());
    }

    public int getSize() {
        return events.size();
    }

    synchronized void addEvent(Event event) {
        events.add(event);
    }

    /**
     * A null list is ignored.
     */
    synchronized void addEvents(List<Event> events) {
        if (events == null) {
            return;
        }
        this.events.addAll(events);
    }

    List<Event> getEvents() {
        return events;
    }

    /**
     * Populates the given request with the events in this list.
     *
     * @param request The request to add the list of events to.
     * @return The number of events added to the request.
     */
    int populateRequest(Request request) {
        List<Object> entries = new ArrayList<>();
        // Serialization happens under the lock. An event that fails to serialize is logged and
        // skipped, so the returned count can be lower than getSize.
        synchronized (this) {
            for (Event event : events) {
                try {
                    entries.add(event.toJSONObject());
                } catch (BrivetroException e) {
                    LogUtils.log(TAG, "Could not serialize event " + e, e);
                }
            }
        }

        // With no serializable events, the request payload is left untouched.
        if (entries.size() == 0) {
            return 0;
        }

        request.setJsonArrayPayload(entries);

        return entries.size();
    }

    /**
     * Swaps in a fresh list, so the caller owns the returned events outright.
     */
    synchronized List<Event> clear() {
        List<Event> result = events;
        events = new ArrayList<>();
        return result;
    }

}
