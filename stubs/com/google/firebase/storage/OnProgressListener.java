// Stand-in for Firebase Storage (not served by any registry): progress callback of an upload.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
