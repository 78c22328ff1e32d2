// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance opened on a configuration. All instances opened on configurations with the same
 * name share one in-memory store, holding the stored objects themselves by model class.
 */
public class Realm {

    /** Work run by {@link #executeTransaction}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Objects of one realm "file", by model class, plus the number of instances open on it. */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        int openCount;
        /** Counts the changes, so that results know when to run their query again. */
        int version;

        List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        store = storeFor(configuration);
        store.openCount++;
    }

    private static Store storeFor(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store();
            STORES.put(configuration.name, store);
        }
        return store;
    }

    /** Must be called before any configuration is built; sets the default configuration. */
    public static void init(Context context) {
        initialized = true;
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** Nothing to compact in memory; like Realm, false while an instance is open on it. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return storeFor(configuration).openCount == 0;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        inTransaction = false;
    }

    /** Runs the transaction and commits it; on an exception ends the transaction and rethrows. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            inTransaction = false;
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the object; an object with the same primary key value must not already be stored. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        Field key = primaryKey(object.getClass());
        if (key != null && indexOfKey(object, key) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: "
                    + RealmQuery.read(object, key));
        }
        store.table(object.getClass()).add(object);
        store.version++;
        return object;
    }

    /** Stores the object in place of the stored one with the same @PrimaryKey value, if any. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        List<Object> table = store.table(object.getClass());
        int index = indexOfKey(object, key);
        if (index >= 0) table.set(index, object);
        else table.add(object);
        store.version++;
        return object;
    }

    public void close() {
        if (!closed) {
            closed = true;
            inTransaction = false;
            store.openCount--;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkIfValid() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    private int indexOfKey(Object object, Field key) {
        Object value = RealmQuery.read(object, key);
        List<Object> table = store.table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (RealmQuery.matches(RealmQuery.read(table.get(i), key), value)) return i;
        }
        return -1;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
