// Stand-in for Firebase Realtime Database (not served here): a copy of a node as it was read;
// getValue fills a class with a no-argument constructor through its setters, as Firebase does.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * Only setters are filled here; the real mapper also fills public fields, and it reports a
     * failed conversion as DatabaseException, not IllegalStateException.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        if (!(value instanceof Map)) {
            throw new IllegalStateException("Can't convert " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            T bean = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                String name = "set" + Character.toUpperCase(entry.getKey().charAt(0)) + entry.getKey().substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                        method.invoke(bean, convert(entry.getValue(), method.getParameterTypes()[0]));
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert to " + type.getName() + ": " + e);
        }
    }

    /**
     * Only numbers to int, long or double are converted; real Firebase also converts to float,
     * lists and nested classes.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        if (type == boolean.class ? value instanceof Boolean : value == null || type.isInstance(value)) {
            return value;
        }
        throw new IllegalStateException("Can't convert " + value + " to " + type.getName());
    }
}
