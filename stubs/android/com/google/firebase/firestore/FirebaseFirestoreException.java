/*
 * Stand-in for Firestore's error (firebase-firestore is served at no version), written from
 * FirestoreManager, which only passes it on.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
