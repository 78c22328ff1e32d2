// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

import java.util.ArrayList;

/** List field of a model; a plain list in memory. */
public class RealmList<E> extends ArrayList<E> {
}
