/*
 * Stand-in for Firestore's query result document (firebase-firestore is served at no version): a
 * DocumentSnapshot that always exists.
 */
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    @NonNull
    @Override
    public Map<String, Object> getData() {
        return super.getData();
    }
}
