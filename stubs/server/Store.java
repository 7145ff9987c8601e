/*
 * Stand-in for the app's API server (the real backend cannot be had): its data, tables of JSON objects kept in
 * memory and seeded from stubs/server/data.json.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables of JSON objects by name. Each top-level array of the seed file is a table (rows copied); other
 * top-level values are kept as they are ({@link #value}). A missing table is an empty one. Rows are live:
 * change them with put(). Ids are ints given by {@link #insert} (max id + 1). Values compare as strings
 * ({@link #same}), so 5 and "5" match.
 */
public class Store {

    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final JSONObject seed;

    public Store(JSONObject seed) {
        this.seed = seed;
        for (String name : keys(seed)) {
            JSONArray rows = seed.optJSONArray(name);
            if (rows != null) {
                List<JSONObject> table = table(name);
                for (int i = 0; i < rows.length(); i++) {
                    table.add(copy(rows.optJSONObject(i)));
                }
            }
        }
    }

    /** A store seeded from the JSON file. */
    public static Store load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new Store(new JSONObject(new String(ApiServer.readAll(in), ApiServer.UTF8)));
        } catch (JSONException e) {
            throw new IOException(file + ": " + e.getMessage());
        }
    }

    /** The live rows of the table (created empty when missing). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            tables.put(name, rows = new ArrayList<>());
        }
        return rows;
    }

    /** A non-array top-level value of the seed file, or null. */
    public Object value(String key) {
        return seed.opt(key);
    }

    /** The row whose "id" is id, or null. */
    public JSONObject get(String table, Object id) {
        return find(table, "id", id);
    }

    /** The first row whose key is value, or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (same(row.opt(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key is value, in table order. */
    public List<JSONObject> where(String table, String key, Object value) {
        return where(table, row -> same(row.opt(key), value));
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row at the end, giving it "id" = max id + 1 when it has none; returns the row. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JSONObject other : table(table)) {
                max = Math.max(max, other.optInt("id"));
            }
            set(row, "id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JSONObject row) {
        return table(table).remove(row);
    }

    // ---- helpers for ops ----

    /** The rows of the given 1-based page of sp rows. */
    public static <T> List<T> page(List<T> rows, int page, int sp) {
        int from = Math.max(0, (page - 1) * sp);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + sp)));
    }

    /** The rows of the request's page (parameters page and sp, sp defaulting to defaultSp) as a JSONArray. */
    public static JSONArray page(List<JSONObject> rows, ApiServer.Request r, int defaultSp) {
        return array(page(rows, r.page(), r.sp(defaultSp)));
    }

    public static JSONArray array(Collection<?> items) {
        JSONArray array = new JSONArray();
        for (Object item : items) {
            array.put(item);
        }
        return array;
    }

    /** A new object of the given key/value pairs. */
    public static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            set(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** A new object with the row's values of the keys ("" for missing ones). */
    public static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            set(o, key, row.has(key) ? row.opt(key) : "");
        }
        return o;
    }

    /** put() without the checked exception. */
    public static JSONObject set(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** A deep copy. */
    public static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /** Equal as strings (null equals only null). */
    public static boolean same(Object a, Object b) {
        return a == null || a == JSONObject.NULL ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** The time now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
