// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the original library.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/** One result row as column name (or alias) to text value; SQL NULL is null. */
public final class DbModel {
    private final Map<String, String> values = new HashMap<String, String>();

    public void add(String column, String value) {
        values.put(column, value);
    }

    public String getString(String column) {
        return values.get(column);
    }

    /** The value as an int; 0 when it is NULL or absent. */
    public int getInt(String column) {
        String value = values.get(column);
        return value == null ? 0 : (int) Double.parseDouble(value);
    }
}
