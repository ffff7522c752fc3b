/*
 * Keeps the latest neighbour-application map and compares each incoming map with the one last
 * saved in preferences to record additions and removals. setNeighboursApplication must run both
 * comparisons before saving, because both read the previously persisted map; it then notifies
 * listeners with the new map. The new and removed maps are only ever added to, so they accumulate
 * across calls, each key mapped to the local date-time of its latest detection.
 */
package ch.brivetro.digital.utils;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.managers.BeagleNativePreferenceManager;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class NeighboursManagerImpl implements NeighboursManager {

    /**
     * Volatile so the unsynchronized first read in getInstance sees a fully constructed instance.
     */
    private static volatile NeighboursManagerImpl INSTANCE;
    private static final Object object = new Object();
    private final Set<OnFetchNeighboursListener> listeners = new LinkedHashSet<>();
    private Map<String, String> neighboursApp;
    private final Map<String, String> newNeighboursApp;
    private final Map<String, String> removedNeighboursApp;
    private final BeagleNativePreferenceManager preferenceManager;

    public static NeighboursManagerImpl getInstance() {
        BeagleNative.sdkInitialized();
        if (INSTANCE != null) {
            return INSTANCE;
        }
        // Double-checked locking: only the first creation takes the lock.
        synchronized (object) {
            if (INSTANCE == null) {
                INSTANCE = new NeighboursManagerImpl();
            }
            return INSTANCE;
        }
    }

    public NeighboursManagerImpl() {
        neighboursApp = new HashMap<>();
        newNeighboursApp = new HashMap<>();
        removedNeighboursApp = new HashMap<>();
        preferenceManager = BeagleNativePreferenceManager.getInstance();
    }

    @Override
    public void setNeighboursApplication(Map<String, String> apps) {
        // Keeps the caller's map object itself, so later changes made by the caller show through
        // getNeighboursApplication.
        neighboursApp = apps;
        detectNewApplication(apps);
        detectRemovedApplication(apps);
        // Saved only after both comparisons; saving first would compare the map with itself and
        // detect nothing.
        preferenceManager.saveNeighbourApps(apps);
        notifyListeners();
    }

    @Override
    public Map<String, String> getNeighboursApplication() {
        return neighboursApp;
    }

    @Override
    public Map<String, String> getNewNeighboursApplication() {
        return newNeighboursApp;
    }

    @Override
    public Map<String, String> getRemovedNeighboursApplication() {
        return removedNeighboursApp;
    }

    @Override
    public void addListener(OnFetchNeighboursListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnFetchNeighboursListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without disturbing the loop.
        Set<OnFetchNeighboursListener> listeners = new LinkedHashSet<>(this.listeners);
        for (OnFetchNeighboursListener listener : listeners) {
            listener.onFetchNeighboursCompleted(neighboursApp);
        }
    }

    /**
     * Example: with saved keys a and b and incoming keys b and c, c is recorded here as new and a
     * is recorded by detectRemovedApplication as removed. When preferences return null, nothing is
     * recorded.
     */
    private void detectNewApplication(Map<String, String> apps) {
        Map<String, String> neighbourApps = preferenceManager.getNeighbourApps();
        if (neighbourApps != null) {
            for (Map.Entry<String, String> entry : apps.entrySet()) {
                if (!neighbourApps.containsKey(entry.getKey())) {
                    String date = DateFormat.getDateTimeInstance().
                            format(System.currentTimeMillis());
                    newNeighboursApp.put(entry.getKey(), date);
                }
            }
        }
    }

    private void detectRemovedApplication(Map<String, String> apps) {

        Map<String, String> neighbourApps = preferenceManager.getNeighbourApps();
        if (neighbourApps != null) {
            for (Map.Entry<String, String> entry : neighbourApps.entrySet()) {
                if (!apps.containsKey(entry.getKey())) {

                    String date = DateFormat.getDateTimeInstance().
                            format(System.currentTimeMillis());
                    removedNeighboursApp.put(entry.getKey(), date);
                }
            }
        }
    }
}
