// Stand-in for Firebase App Indexing (com.google.firebase.appindexing, firebase-appindexing is not served):
// a user action that FirebaseUserActions logs; the code only holds and passes it.
package com.google.firebase.appindexing;

public interface Action {
}
