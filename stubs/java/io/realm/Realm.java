/*
 * Stand-in for Realm (io.realm): the served library's native part can't load under Robolectric.
 * A small working replacement with the members the app calls: objects are kept in memory per
 * app data folder and configuration, one per primary key, and copied in and out as Realm does.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {

    private static final Map<String, Map<Class<?>, Map<Object, RealmObject>>> STORES = new HashMap<>();

    private static String folder = "";

    private final Map<Class<?>, Map<Object, RealmObject>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, Map<Object, RealmObject>> store) {
        this.store = store;
    }

    /** Realm keeps its files in the app's files folder; a new install starts empty. */
    public static synchronized void init(Context context) {
        folder = context.getFilesDir().getPath();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String file = folder + "/" + configuration.getRealmFileName();
        Map<Class<?>, Map<Object, RealmObject>> store = STORES.get(file);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(file, store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /** The data stays in the store; this instance holds nothing more to release. */
    public void close() {
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        E copy = copy(object);
        synchronized (store) {
            Map<Object, RealmObject> rows = store.get(object.getClass());
            if (rows == null) {
                rows = new LinkedHashMap<>();
                store.put(object.getClass(), rows);
            }
            rows.put(primaryKey(object), copy);
        }
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            Map<Object, RealmObject> rows = store.get(clazz);
            return new RealmQuery<E>(clazz, rows == null ? new LinkedHashMap<Object, RealmObject>() : new LinkedHashMap<>(rows));
        }
    }

    static Object primaryKey(RealmObject object) {
        for (Field f : object.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return read(f, object);
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
    }

    static Object read(Field f, Object o) {
        try {
            f.setAccessible(true);
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> c = object.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            E copy = (E) c.newInstance();
            for (Field f : object.getClass().getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(copy, f.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
