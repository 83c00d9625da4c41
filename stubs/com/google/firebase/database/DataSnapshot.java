// Stand-in for Firebase Realtime Database (no registry serves it), kept in memory for the app's process.
// A snapshot holds its own copy of the data, taken when the callback runs.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double or Boolean leaf, a Map for a node, or null when nothing is there. */
    public Object getValue() {
        return value;
    }

    /** The value as the given class; a node fills a bean made with its public no-argument constructor. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : (T) convert(value, valueType);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String k : path.split("/")) {
            if (k.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
            last = k;
        }
        return new DataSnapshot(last, node);
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The stored name of a bean property: the leading run of upper-case letters lower-cased (PhN to phN, BG to bg). */
    static String propertyName(String name) {
        int i = 0;
        while (i < name.length() && Character.isUpperCase(name.charAt(i))) i++;
        return name.substring(0, i).toLowerCase() + name.substring(i);
    }

    private static Object convert(Object v, Class<?> type) {
        if (type == String.class) return String.valueOf(v);
        if (type == boolean.class || type == Boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString().trim());
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            return n.doubleValue();
        }
        if (v instanceof Map && !type.isInstance(v)) return toBean((Map<String, Object>) v, type);
        return v;
    }

    /** Properties go through the bean's setters, or straight into its fields where it has no setter. */
    private static Object toBean(Map<String, Object> map, Class<?> type) {
        try {
            Object bean = type.getConstructor().newInstance();
            Set<String> done = new HashSet<>();
            for (Method m : type.getMethods()) {
                String name = m.getName();
                if (name.startsWith("set") && name.length() > 3 && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                    String property = propertyName(name.substring(3));
                    if (map.containsKey(property) && done.add(property))
                        m.invoke(bean, convert(map.get(property), m.getParameterTypes()[0]));
                }
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && map.containsKey(f.getName()) && done.add(f.getName())) {
                        f.setAccessible(true);
                        f.set(bean, convert(map.get(f.getName()), f.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName() + " from " + map, e);
        }
    }
}
