// Stand-in for Firebase Realtime Database (no registry serves it), kept in memory for the app's process.
// A query orders the children of its location (by key, or by one child's value), keeps those
// between startAt and endAt, then the last limitToLast of them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private String orderBy;
    private String start, end;
    private int limit;

    Query(List<String> path) {
        this.path = path;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    public Query startAt(String value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query endAt(String value) {
        Query q = copy();
        q.end = value;
        return q;
    }

    public Query equalTo(String value) {
        return startAt(value).endAt(value);
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** Delivered later on the main thread, with the data as it is when the callback runs. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    private Query copy() {
        Query q = new Query(path);
        q.orderBy = orderBy;
        q.start = start;
        q.end = end;
        q.limit = limit;
        return q;
    }

    private DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object node = FirebaseDatabase.read(path);
        if (!(node instanceof Map) || (orderBy == null && start == null && end == null && limit == 0))
            return new DataSnapshot(key, node);
        List<Map.Entry<String, Object>> list = new ArrayList<>(((Map<String, Object>) node).entrySet());
        list.removeIf(e -> start != null && compareTo(e, start) < 0 || end != null && compareTo(e, end) > 0);
        list.sort((a, b) -> {
            int c = orderBy == null ? 0 : compareValues(ordered(a), ordered(b));
            return c != 0 ? c : FirebaseDatabase.KEYS.compare(a.getKey(), b.getKey());
        });
        if (limit > 0 && list.size() > limit) list = list.subList(list.size() - limit, list.size());
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) result.put(e.getKey(), e.getValue());
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private int compareTo(Map.Entry<String, Object> e, String bound) {
        return orderBy == null ? FirebaseDatabase.KEYS.compare(e.getKey(), bound) : compareValues(ordered(e), bound);
    }

    /** The value a child is ordered by: its orderByChild child, or null when it has none. */
    private Object ordered(Map.Entry<String, Object> e) {
        Object node = e.getValue();
        for (String key : orderBy.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Missing first, then booleans (false, true), numbers, strings, and nodes last. */
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null || a instanceof Map) return c;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
