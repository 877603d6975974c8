/*
 * Stand-in for the Storage client's Kotlin entry point (firebase-storage is served at no version),
 * written from FirestoreManager: Firebase.storage(url) is the bucket at that gs:// URL.
 */
package com.google.firebase.storage

import com.google.firebase.Firebase

fun Firebase.storage(url: String): FirebaseStorage = FirebaseStorage.getInstance(url)
