// Stand-in for Firebase Storage (not served by any registry): an upload into memory whose listeners are
// called later on the main thread, progress first, then success.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadTask {
    private final List<OnProgressListener<TaskSnapshot>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<TaskSnapshot>> successListeners = new ArrayList<>();

    UploadTask(final Map<String, byte[]> files, final String path, final byte[] bytes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                files.put(path, bytes);
                TaskSnapshot snapshot = new TaskSnapshot(bytes.length);
                for (OnProgressListener<TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
                for (OnSuccessListener<TaskSnapshot> listener : successListeners) {
                    listener.onSuccess(snapshot);
                }
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    /** An upload into memory does not fail, so this listener is never called. */
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long byteCount;

        TaskSnapshot(long byteCount) {
            this.byteCount = byteCount;
        }

        public long getBytesTransferred() {
            return byteCount;
        }

        public long getTotalByteCount() {
            return byteCount;
        }
    }
}
