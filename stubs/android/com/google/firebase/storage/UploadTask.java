/*
 * Stand-in for a Storage upload (firebase-storage is served at no version), written from
 * FirestoreManager, which chains its listeners on the upload's task.
 */
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {
    public static class TaskSnapshot {
    }

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    @NonNull
    public Task<TaskSnapshot> addOnFailureListener(@NonNull OnFailureListener listener) {
        return task.addOnFailureListener(listener);
    }
}
