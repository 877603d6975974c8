/*
 * Stand-in for Firestore's document snapshot (firebase-firestore is served at no version), written
 * from FirestoreManager and MessagePageSource: id, fields (null when the document does not exist)
 * and a Timestamp field. Snapshots are equal when id and fields are.
 */
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.Timestamp;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data;
    }

    @Nullable
    public Timestamp getTimestamp(@NonNull String field) {
        return data == null ? null : (Timestamp) data.get(field);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && id.equals(((DocumentSnapshot) o).id)
                && Objects.equals(data, ((DocumentSnapshot) o).data);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
