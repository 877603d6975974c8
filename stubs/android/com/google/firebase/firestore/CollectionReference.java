/*
 * Stand-in for Firestore's collection (firebase-firestore is served at no version), written from
 * FirestoreManager: a query over all its documents, and references to new or named documents.
 */
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String idChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    // A new document with a random 20-character id.
    @NonNull
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(idChars.charAt(random.nextInt(idChars.length())));
        }
        return document(id.toString());
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }
}
