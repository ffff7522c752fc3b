package com.google.firebase.remoteconfig;

import java.util.Set;

/**
 * Stand-in for Firebase Remote Config's realtime update (firebase-config is not served).
 */
public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
