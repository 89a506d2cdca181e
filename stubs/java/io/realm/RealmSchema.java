/* Part of the Realm stand-in (see Realm.java): the in-memory store has no schema to change. */
package io.realm;

public class RealmSchema {
}
