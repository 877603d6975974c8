/*
 * Stand-in for a Storage path (firebase-storage is served at no version), written from
 * FirestoreManager: child paths, putFile (local files) and the download URL of a stored file.
 */
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    private File file() {
        return new File(storage.root, path);
    }

    // A later upload to the same path replaces the earlier one.
    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> result = new TaskCompletionSource<>();
        try {
            if (!"file".equals(uri.getScheme())) {
                throw new IOException("Only file URIs can be uploaded: " + uri);
            }
            File target = file();
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            result.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            result.setException(e);
        }
        return new UploadTask(result.getTask());
    }

    @NonNull
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> result = new TaskCompletionSource<>();
        if (file().isFile()) {
            result.setResult(Uri.fromFile(file()));
        } else {
            // The SDK fails with a StorageException here.
            result.setException(new IOException("Object does not exist at location: " + path));
        }
        return result.getTask();
    }
}
