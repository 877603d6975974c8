/*
 * Stand-in for the Storage client (firebase-storage is served at no version), written from
 * FirestoreManager. A bucket is a folder under the temporary directory, so uploaded files get
 * file:// download URLs that image loaders can open.
 */
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> instances = new HashMap<>();

    final File root;

    private FirebaseStorage(String bucket) {
        root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/" + bucket);
    }

    // url: gs://bucket
    @NonNull
    public static synchronized FirebaseStorage getInstance(@NonNull String url) {
        String bucket = Uri.parse(url).getAuthority();
        FirebaseStorage storage = instances.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            instances.put(bucket, storage);
        }
        return storage;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
