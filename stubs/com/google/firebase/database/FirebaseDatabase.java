// Stand-in for Firebase Realtime Database (no registry serves it), kept in memory for the app's process.
// The tree starts from seed.json beside this class. Inner nodes are maps sorted by key as Firebase
// sorts keys; leaves are String, Long, Double or Boolean.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Keys that read as 32-bit ints come first, numerically; then the others as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;
    private static Map<String, Object> root;

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("seed.json")) {
            Object seed = DatabaseReference.toTree(fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            root = seed instanceof Map ? (Map<String, Object>) seed : new TreeMap<>(KEYS);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The data lives only as long as the process, so there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** A copy of the node at path (null when absent), so later writes do not change it. */
    static synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return copy(node);
    }

    /** Puts a normalized value at path; null removes it, and parents left empty go with it. */
    static synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof Map ? (Map<String, Object>) value : new TreeMap<>(KEYS);
            return;
        }
        Map<String, Object>[] chain = new Map[path.size()];
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            chain[i] = node;
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEYS);
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value != null) {
            node.put(last, value);
            return;
        }
        node.remove(last);
        for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
            node = chain[i];
            node.remove(path.get(i));
        }
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new TreeMap<>(KEYS);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) map.put(e.getKey(), copy(e.getValue()));
        return map;
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    private static Object fromJson(Object o) {
        if (!(o instanceof JSONObject)) return o == JSONObject.NULL ? null : o;
        JSONObject json = (JSONObject) o;
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }
}
