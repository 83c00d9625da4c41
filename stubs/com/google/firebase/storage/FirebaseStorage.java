// Stand-in for Firebase Storage (not served by any registry): keeps uploaded bytes in memory for the app's process.
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    static final String BUCKET = "gs://app-bucket/";
    private static FirebaseStorage instance;

    // path -> uploaded bytes; read by image loads on Glide's threads
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(this, path);
    }

    /** Takes a location "gs://<bucket>/<path>" as given by StorageReference.toString(). */
    public StorageReference getReferenceFromUrl(String url) {
        int slash = url.indexOf('/', "gs://".length());
        if (!url.startsWith("gs://") || slash < 0) {
            throw new IllegalArgumentException("Not a gs:// location: " + url);
        }
        return new StorageReference(this, url.substring(slash + 1));
    }
}
