// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

/** Sort order of {@link RealmResults#sort(String, Sort)}. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
