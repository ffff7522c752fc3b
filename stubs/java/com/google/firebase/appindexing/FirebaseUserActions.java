// Stand-in for Firebase App Indexing (com.google.firebase.appindexing, firebase-appindexing is not served):
// only the members the code calls; there is no Google index here, so start and end log nothing.
package com.google.firebase.appindexing;

import android.content.Context;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance(Context context) {
        return INSTANCE;
    }

    public void start(Action action) {
    }

    public void end(Action action) {
    }
}
