// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Filters the stored objects of one model class by field values read through reflection. */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, () -> {
            List<E> found = new ArrayList<>();
            for (Object object : realm.store.table(clazz)) {
                if (accepts(object)) found.add(clazz.cast(object));
            }
            return found;
        });
    }

    /** The first match in store order, or null. */
    public E findFirst() {
        for (Object object : realm.store.table(clazz)) {
            if (accepts(object)) return clazz.cast(object);
        }
        return null;
    }

    private boolean accepts(Object object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            if (!matches(read(object, field(clazz, fieldNames.get(i))), values.get(i))) return false;
        }
        return true;
    }

    /** Equal values; integral numbers of different boxed types compare by value, as in Realm. */
    static boolean matches(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue()
                    && ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** The declared field of that name in the class or a superclass. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
