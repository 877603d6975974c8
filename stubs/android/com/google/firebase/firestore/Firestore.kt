/*
 * Stand-in for the Firestore client's Kotlin entry point (firebase-firestore is served at no
 * version), written from FirestoreManager: Firebase.firestore is the process-wide database.
 */
package com.google.firebase.firestore

import com.google.firebase.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
