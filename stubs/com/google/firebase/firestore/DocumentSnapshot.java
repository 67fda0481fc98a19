// Stand-in for the unavailable Firebase Firestore library: a copy of one document's fields at
// the time it was read, convertible to a record class.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * A document as read: its id and, when it exists, a copy of its fields.
 */
public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getId() {
        return id;
    }

    /** Field value, or null when the field or the document is missing. */
    Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    /**
     * Builds a T with its no-arg constructor, then hands each field to the public one-argument
     * setter setX (X = field name with its first letter upper-cased) or, without one, to the
     * declared field of that name. Fields T has no place for are ignored. Null when the
     * document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        if (fields == null) {
            return null;
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();
                Method setter = findSetter(valueType, name);
                if (setter != null) {
                    Class<?> type = setter.getParameterTypes()[0];
                    if (value != null || !type.isPrimitive()) {
                        setter.invoke(object, convert(value, type));
                    }
                    continue;
                }
                Field field;
                try {
                    field = valueType.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                if (value != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot convert document " + id + " to " + valueType.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String field) {
        if (field.isEmpty()) {
            return null;
        }
        String name = "set" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }

    /** Turns a JSON number into the numeric type asked for; other values pass unchanged. */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        return value;
    }
}
