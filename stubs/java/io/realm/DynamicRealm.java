/* Part of the Realm stand-in (see Realm.java): the schema handle a migration receives. */
package io.realm;

public class DynamicRealm {

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
