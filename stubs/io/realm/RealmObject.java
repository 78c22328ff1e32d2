// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

/** Base class of the app's stored models. */
public abstract class RealmObject {
}
