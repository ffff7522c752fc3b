/*
 * Holds one app session's start time, last event time, random id and running count. Values are
 * restored from default shared preferences on construction and saved back by writeSessionToDisk.
 * When nothing is stored yet, both times start at now, the count at 0, and the id is a fresh
 * random UUID. newSession replaces the session in place, and the caller decides when to call it
 * based on the last event time.
 */
package ch.brivetro.digital.tracking;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.brivetro.digital.BeagleNative;

import java.util.UUID;

public class SessionInfo {

    // Constants
    private static final String SESSION_COUNT = "ch.brivetro.digital.tracking.SessionInfo.sessionCount";
    private static final String SESSION_ID = "ch.brivetro.digital.tracking.SessionInfo.sessionID";
    private static final String LAST_SESSION_INFO_START = "ch.brivetro.digital.tracking.SessionInfo.sessionStartTime";
    private static final String LAST_SESSION_INFO_END = "ch.brivetro.digital.tracking.SessionInfo.sessionLastEventTime";

    // Session
    private long sessionStartTimeMs;
    private long sessionLastEventTimeMs;
    private long sessionCount;
    private UUID sessionId;

    SessionInfo() {
        SharedPreferences prefs = getDefaultSharedPreferences();
        // The count stays 0 until newSession is first called, since only newSession increments it.
        long sessionCount = prefs.getLong(SESSION_COUNT, 0);
        long now = System.currentTimeMillis();

        long sessionStartTimeMs = prefs.getLong(LAST_SESSION_INFO_START, now);
        long sessionLastEventTimeMs = prefs.getLong(LAST_SESSION_INFO_END, now);
        // A random UUID is generated on every construction but kept only when no id is stored; a
        // stored string that is not a valid UUID makes fromString throw.
        UUID sessionId = UUID.fromString(prefs.getString(SESSION_ID, UUID.randomUUID().toString()));

        init(sessionStartTimeMs, sessionLastEventTimeMs, sessionCount, sessionId);
    }

    private void init(long sessionStartTimeMs, long sessionLastEventTimeMs, long sessionCount, UUID sessionId) {
        this.sessionStartTimeMs = sessionStartTimeMs;
        this.sessionLastEventTimeMs = sessionLastEventTimeMs;
        this.sessionId = sessionId;
        this.sessionCount = sessionCount;
    }

    public UUID getSessionId() {
        return this.sessionId;
    }

    long getSessionCount() {
        // Reads and writes of the time and count fields synchronize on this instance, so
        // newSession's three updates are seen together.
        synchronized (this) {
            return this.sessionCount;
        }
    }

    long getSessionLastEventTimeMs() {
        synchronized (this) {
            return this.sessionLastEventTimeMs;
        }
    }

    void setSessionLastEventTimeMs(long timeInMs) {
        synchronized (this) {
            this.sessionLastEventTimeMs = timeInMs;
        }
    }

    long getSessionLengthMs() {
        synchronized (this) {
            // Example: a start of 1,000 ms and a last event of 4,600,000 ms give a length of
            // 4,599,000 ms.
            return this.sessionLastEventTimeMs - this.sessionStartTimeMs;
        }
    }

    void newSession() {
        synchronized (this) {
            // Start and last event get the same instant, so a new session has length 0.
            sessionLastEventTimeMs = sessionStartTimeMs = System.currentTimeMillis();
            sessionId = UUID.randomUUID();
            sessionCount++;
        }
    }

    void writeSessionToDisk() {
        SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putString(SESSION_ID, sessionId.toString());
        editor.putLong(SESSION_COUNT, sessionCount);
        editor.putLong(LAST_SESSION_INFO_START, sessionStartTimeMs);
        editor.putLong(LAST_SESSION_INFO_END, sessionLastEventTimeMs);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BeagleNative.getContext());
    }
}
