// Stand-in for Realm's class of this name, kept in memory because Realm's native library cannot
// load on the JVM.
package io.realm;

/** Names the in-memory store that instances opened with it share. */
public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        public Builder() {
            if (!Realm.initialized) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /** No schema versions in memory, so there is never a migration to skip. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(DEFAULT_REALM_NAME);
        }
    }
}
