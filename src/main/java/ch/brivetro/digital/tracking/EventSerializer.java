/*
 * Stores the pending events of each endpoint as one Java-serialized EventList in a private app
 * file named by Utils.normalizeUrl of the endpoint. Adding events reads the whole file, deletes
 * it, appends the new events and writes the full list back, so each write replaces the previous
 * contents. Methods lock on the instance, and a missing or unreadable file reads as an empty list.
 */
package ch.brivetro.digital.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import ch.brivetro.digital.utils.LogUtils;
import ch.brivetro.digital.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

class EventSerializer {
    private final Context context;
    private static final String TAG = EventSerializer.class.getCanonicalName();

    public EventSerializer(Context context) {
        this.context = context;
    }

    synchronized void persistEvents(EventList eventsToPersist, String endpoint) {
        EventList result = readAndDeleteStoredEvents(endpoint);
        result.addEvents(eventsToPersist.getEvents());
        try {
            // Sorting by Event.compareTo puts re-stored and already stored events into timestamp
            // order. If sorting throws, the stack trace is printed and the unsorted list is
            // written.
            Collections.sort(result.getEvents());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        write(result, endpoint);
    }

    /**
     * No sort here: the new event is simply appended at the end.
     */
    synchronized void persistEvent(Event eventToPersist, String endpoint) {
        EventList result = readAndDeleteStoredEvents(endpoint);
        result.addEvent(eventToPersist);
        write(result, endpoint);
    }

    @NonNull
    synchronized EventList readAndDeleteStoredEvents(String endpoint) {
        EventList result = readStoredEvents(endpoint);
        delete(endpoint);
        return result;
    }

    synchronized EventList readStoredEvents(String endpoint) {
        EventList eventsResult = null;
        ObjectInputStream ois = null;
        try {
            String normalizedEndpoint = Utils.normalizeUrl(endpoint);
            FileInputStream fis = context.openFileInput(normalizedEndpoint);
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            // A bad cast or stream error is logged and yields an empty list, and the unreadable
            // file remains until it is deleted.
            eventsResult = (EventList) ois.readObject();
        } catch (FileNotFoundException fex) {
            // No events stored yet
        } catch (Exception ex) {
            LogUtils.log(TAG, "Got unexpected exception while reading events: ", ex);
        } finally {
            Utils.closeQuietly(ois);
        }
        return (eventsResult != null) ? eventsResult : new EventList();
    }

    synchronized void delete(String endpoint) {
        try {
            String normalizedEndpoint = Utils.normalizeUrl(endpoint);
            // A missing file is not an error, and the result of delete is ignored.
            context.getFileStreamPath(normalizedEndpoint).delete();
        } catch (Exception ex) {
            LogUtils.log(TAG, "Got unexpected exception when removing events file: ", ex);
        }
    }


    private void write(EventList eventsToPersist, String endpoint) {
        String normalizedEndpoint = Utils.normalizeUrl(endpoint);
        ObjectOutputStream oos = null;
        try {
            oos =
                    new ObjectOutputStream(
                            new BufferedOutputStream(
                                    context.openFileOutput(normalizedEndpoint, Context.MODE_PRIVATE)));
            oos.writeObject(eventsToPersist);
        } catch (Exception ex) {
            LogUtils.log(TAG, "Got unexpected exception while persisting events: ", ex);

            try {
                // After a failed write the partial file is removed so a later read does not hit a
                // truncated stream. The events in this list are then not stored.
                context.getFileStreamPath(normalizedEndpoint).delete();
            } catch (Exception e) {
            }
        } finally {
            Utils.closeQuietly(oos);
        }
    }

}
