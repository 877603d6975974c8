/*
 * Stand-in for the Firestore client (firebase-firestore is served at no version), written from
 * FirestoreManager and its callers. One process-wide database kept in memory: collections of
 * documents (maps of fields) by id. Writes complete at once; query results, and snapshot listeners
 * whose results a write changes, are delivered on the main thread as the real client does.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // collection path -> document id -> fields; ids in order, as Firestore's default order.
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Query.Registration> registrations = new CopyOnWriteArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized List<QueryDocumentSnapshot> documents(String collection) {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                documents.add(new QueryDocumentSnapshot(doc.getKey(), new HashMap<>(doc.getValue())));
            }
        }
        return documents;
    }

    void write(String collection, String id, Map<String, Object> data) {
        synchronized (this) {
            TreeMap<String, Map<String, Object>> docs = collections.get(collection);
            if (docs == null) {
                docs = new TreeMap<>();
                collections.put(collection, docs);
            }
            docs.put(id, data);
        }
        refresh(collection);
    }

    // False when the document does not exist.
    boolean update(String collection, String id, String field, Object value) {
        synchronized (this) {
            TreeMap<String, Map<String, Object>> docs = collections.get(collection);
            if (docs == null || !docs.containsKey(id)) {
                return false;
            }
            docs.get(id).put(field, value);
        }
        refresh(collection);
        return true;
    }

    private void refresh(String collection) {
        for (Query.Registration registration : registrations) {
            registration.refresh(collection);
        }
    }
}
