// Stand-in for Firebase Realtime Database (no registry serves it), kept in memory for the app's process.
// A reference names one location of the tree; writes take effect at once.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime, pushCounter;

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String key : pathString.split("/")) if (!key.isEmpty()) p.add(key);
        return new DatabaseReference(p);
    }

    /** A child with a new 20-character key: 8 characters of time, then a counter, so keys sort in creation order. */
    public DatabaseReference push() {
        char[] id = new char[20];
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushCounter = 0;
            } else {
                pushCounter++;
            }
            long t = lastPushTime, c = pushCounter;
            for (int i = 7; i >= 0; i--, t /= 64) id[i] = PUSH_CHARS.charAt((int) (t % 64));
            // Fills the last 12 characters from a counter that restarts at 0 each new millisecond,
            // whereas the Firebase client fills them with random characters.
            for (int i = 19; i >= 8; i--, c /= 64) id[i] = PUSH_CHARS.charAt((int) (c % 64));
        }
        return child(new String(id));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Writes into the in-memory tree at once and returns nothing, unlike Firebase, whose setValue
     * returns a Task<Void> that completes once the write is accepted.
     */
    public void setValue(Object value) {
        FirebaseDatabase.write(path, toTree(value));
    }

    public void removeValue() {
        FirebaseDatabase.write(path, null);
    }

    /** Turns a value into tree form: leaves String/Long/Double/Boolean, nodes sorted maps, null when empty. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float)
                return d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>(FirebaseDatabase.KEYS);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(node, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) put(node, String.valueOf(i), list.get(i));
        } else {
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
                        && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())) {
                    try {
                        put(node, DataSnapshot.propertyName(name.substring(3)), m.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot read " + name, e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object v = toTree(value);
        if (v != null) node.put(key, v);
    }
}
