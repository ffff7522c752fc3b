package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's exception (firebase-config is not served).
 */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
