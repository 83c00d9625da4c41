// Stand-in for Firebase Storage (not served by any registry): a path into the in-memory store of FirebaseStorage.
package com.google.firebase.storage;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(storage.files, path, bytes);
    }

    /** The stored bytes, or null if nothing was uploaded here (read by the image loader). */
    public byte[] getBytes() {
        return storage.files.get(path);
    }

    @Override
    public String toString() {
        return FirebaseStorage.BUCKET + path;
    }
}
