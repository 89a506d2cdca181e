/* Part of the Realm stand-in (see Realm.java): base class of stored objects. */
package io.realm;

public abstract class RealmObject {
}
