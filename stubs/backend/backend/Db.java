/*
 * Part of the stand-in backend (see Server.java): the data it keeps while it runs. Each table holds
 * rows (field name -> value) by id; the field names are those the app sends and reads, listed where
 * each table is first written. Calls run one at a time (Server locks this object).
 *
 * Tables and their owners:
 *   providers     Accounts: the SPSignUp fields, plus ServiceProvider_ID, Verified, urlExtrasPage
 *   mails         Accounts: e-mails the backend sent (To, Subject, Body)
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Db {

    private final Map<String, LinkedHashMap<Integer, Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public LinkedHashMap<Integer, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores a new row under the next id of its table and writes that id into idField. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.put(idField, id);
        table(table).put(id, row);
        return row;
    }

    public Map<String, Object> get(String table, int id) {
        return table(table).get(id);
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table).values()) {
            if (test.test(row)) rows.add(row);
        }
        return rows;
    }

    public Map<String, Object> first(String table, Predicate<Map<String, Object>> test) {
        for (Map<String, Object> row : table(table).values()) {
            if (test.test(row)) return row;
        }
        return null;
    }

    /** Keeps an image; it is served on every host at any path ending in "/" + name. */
    public void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    synchronized byte[] image(String path) {
        return images.get(path.substring(path.lastIndexOf('/') + 1));
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
