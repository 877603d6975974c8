/*
 * Stand-in for Firestore's snapshot listener (firebase-firestore is served at no version), written
 * from FirestoreManager, ConsultantViewModel and MessagePageSource.
 */
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
