/*
 * Stand-in for Firestore's document reference (firebase-firestore is served at no version),
 * written from FirestoreManager: set replaces the document with a map of fields, update changes one field of an
 * existing document and fails when there is none.
 */
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Task<Void> set(@NonNull Object data) {
        // Documents are given as maps of fields.
        firestore.write(collection, id, new HashMap<>((Map<String, Object>) data));
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        result.setResult(null);
        return result.getTask();
    }

    @NonNull
    public Task<Void> update(@NonNull String field, Object value) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        if (firestore.update(collection, id, field, value)) {
            result.setResult(null);
        } else {
            result.setException(new FirebaseFirestoreException("NOT_FOUND: no document to update: " + collection + "/" + id));
        }
        return result.getTask();
    }
}
