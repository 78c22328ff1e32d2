// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Read-only list of the objects a query finds. Like Realm's, it is live: after any change of the
 * store it runs its query (and sorting) again.
 */
public class RealmResults<E extends RealmObject> extends java.util.AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private List<E> items;
    private int version = -1;

    RealmResults(Realm realm, Class<E> clazz, Supplier<List<E>> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    private List<E> items() {
        if (version != realm.store.version) {
            items = query.get();
            version = realm.store.version;
        }
        return items;
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    /** A new result sorted by the field's Comparable value, nulls first when ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmQuery.field(clazz, fieldName);
        Comparator<E> order = (a, b) -> {
            Object x = RealmQuery.read(a, field);
            Object y = RealmQuery.read(b, field);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            return ((Comparable) x).compareTo(y);
        };
        return new RealmResults<>(realm, clazz, () -> {
            List<E> sorted = new ArrayList<>(query.get());
            Collections.sort(sorted, sortOrder == Sort.DESCENDING ? order.reversed() : order);
            return sorted;
        });
    }

    /** Removes these objects from the store, which empties this result; true if there were any. */
    public boolean deleteAllFromRealm() {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(items());
        realm.store.table(clazz).removeIf(gone::contains);
        realm.store.version++;
        return !gone.isEmpty();
    }
}
