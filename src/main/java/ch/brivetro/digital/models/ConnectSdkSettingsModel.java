/*
 * Plain data model for SDK settings. It holds endpoint and RPC-method string maps, a list of
 * allowed property names, and loosely typed maps for batch, location, tracking and consent
 * configuration.
 */
package ch.brivetro.digital.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectSdkSettingsModel {

    /**
     * The first three collections start empty, so a new instance returns empty collections, while
     * the four config maps start as null. The getters return the fields themselves, so changing a
     * returned collection changes this model.
     */
    private Map<String, String> endpoints = new HashMap<>();
    private Map<String, String> rpcMethods = new HashMap<>();
    private List<String> whitelistedProps = new ArrayList<>();
    private Map<String, Object> batchConfig;
    private Map<String, Object> locationConfig;
    private ConcurrentHashMap<String, Object> trackingConfig;
    private Map<String, Object> cmpConfig;

    public ConnectSdkSettingsModel() {}

    public Map<String, String> getEndpoints() {
        return endpoints;
    }

    public Map<String, String> getRpcMethods() {
        return rpcMethods;
    }

    public List<String> getWhitelistedProps() {
        return whitelistedProps;
    }

    public Map<String, Object> getBatchConfig() {
        return batchConfig;
    }

    public Map<String, Object> getLocationConfig() {
        return locationConfig;
    }

    public ConcurrentHashMap<String, Object> getTrackingConfig() {
        return trackingConfig;
    }

    public Map<String, Object> getCmpConfig() {
        return cmpConfig;
    }
}
