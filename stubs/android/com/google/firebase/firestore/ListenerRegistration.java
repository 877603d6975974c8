/*
 * Stand-in for Firestore's listener handle (firebase-firestore is served at no version), written
 * from FirestoreManager and ConsultantViewModel: remove stops the listener.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
