package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's listener registration (firebase-config is not served).
 */
public interface ConfigUpdateListenerRegistration {
    void remove();
}
