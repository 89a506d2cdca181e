/* Part of the Realm stand-in (see Realm.java): a query over one class's stored objects. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Filters a snapshot of one class's stored rows; findFirst gives a detached copy, where Realm
 * returns a live managed object.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<RealmObject> rows;

    RealmQuery(Class<E> clazz, Map<Object, RealmObject> rows) {
        this.clazz = clazz;
        this.rows = new ArrayList<>(rows.values());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName);
        }
        for (Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
            Object v = Realm.read(field, it.next());
            if (v == null ? value != null : !v.equals(value)) {
                it.remove();
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        return rows.isEmpty() ? null : (E) Realm.copy(rows.get(0));
    }
}
