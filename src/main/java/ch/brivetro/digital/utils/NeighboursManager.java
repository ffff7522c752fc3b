/*
 * Contract for storing a map of neighbouring applications, exposing its current, newly seen and
 * removed entries, and notifying listeners when a new map is set.
 */
package ch.brivetro.digital.utils;

import java.util.Map;

public interface NeighboursManager {

    void setNeighboursApplication(Map<String, String> apps);

    Map<String, String> getNeighboursApplication();
    Map<String, String> getNewNeighboursApplication();
    Map<String, String> getRemovedNeighboursApplication();

    void addListener(OnFetchNeighboursListener listener);

    void removeListener(OnFetchNeighboursListener listener);

    interface OnFetchNeighboursListener {
        void onFetchNeighboursCompleted(Map<String, String> apps);
    }

}
