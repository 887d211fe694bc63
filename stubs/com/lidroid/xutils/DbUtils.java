// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the original library.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entity persistence over one SQLite database; one instance per database name.
 *
 * Mapping: the table is @Table(name), else the class name with '.' replaced by '_'. Every
 * non-static, non-transient field of a supported type (numbers, boolean, char, String, Date,
 * byte[]) in the class and its superclasses is a column, named by @Column / @Id or the field name.
 * The id is the @Id field, else a field named "id" or "_id"; an int/long id is autoincrement: save
 * always leaves it out (a new row), saveOrUpdate only when it is 0 or null; a generated id is set
 * on the entity when it was 0 or null. Tables are created on first write and gain missing
 * columns by ALTER TABLE. Reads and deletes on a table that does not exist yet return null or do
 * nothing. Values are always bound, never written into the SQL text.
 */
public final class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<Class<?>, Entity>();

    private final Context context;
    private final SQLiteDatabase database;
    private final Set<Class<?>> readyTypes =
            Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());
    private volatile boolean allowTransaction;
    private volatile boolean debug;

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /** Opens "xUtils.db", version 1. */
    public static DbUtils create(Context context) {
        return create(context, "xUtils.db", 1, null);
    }

    /**
     * Returns the instance for dbName, opening it on first use. When the stored version differs,
     * the listener is called, or without one every table is dropped; then the version is stored.
     */
    public static synchronized DbUtils create(Context context, String dbName, int version,
            DbUpgradeListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbUtils db = INSTANCES.get(dbName);
        // A different application context means a new process (or a new test): start afresh.
        if (db == null || db.context != app || !db.database.isOpen()) {
            if (db != null && db.database.isOpen()) {
                db.database.close();
            }
            db = new DbUtils(app, dbName);
            INSTANCES.put(dbName, db);
        }
        db.checkVersion(version, listener);
        return db;
    }

    /** Runs each save / update / delete call in one transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** Logs every statement at debug level. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    // ---- writes

    public void save(Object entity) throws DbException {
        write(() -> insert(entity, false));
    }

    public void saveAll(List<?> entities) throws DbException {
        write(() -> {
            for (Object entity : entities) {
                insert(entity, false);
            }
        });
    }

    /** Inserts, or replaces the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        write(() -> insert(entity, true));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        write(() -> {
            for (Object entity : entities) {
                insert(entity, true);
            }
        });
    }

    /** Updates the given columns (all but the id when none) of the row with the entity's id. */
    public void update(Object entity, String... columns) throws DbException {
        write(() -> {
            Entity e = requireId(entity(entity.getClass()));
            if (tableReady(e)) {
                updateRows(entity, e, quote(e.id.name) + " = ?",
                        Collections.singletonList(e.id.field.get(entity)), columns);
            }
        });
    }

    /** Updates the given columns (all but the id when none) of every row matching where. */
    public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        write(() -> {
            Entity e = entity(entity.getClass());
            if (tableReady(e)) {
                updateRows(entity, e, where == null ? "" : where.getSql(),
                        where == null ? Collections.emptyList() : where.getArgs(), columns);
            }
        });
    }

    /** Deletes the rows matching where (all rows when it is null or empty). */
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        write(() -> {
            Entity e = entity(entityType);
            if (tableReady(e)) {
                String condition = where == null ? "" : where.getSql();
                execute("DELETE FROM " + quote(e.table)
                        + (condition.length() == 0 ? "" : " WHERE " + condition),
                        where == null ? Collections.emptyList() : where.getArgs());
            }
        });
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object id) throws DbException {
        write(() -> {
            Entity e = requireId(entity(entityType));
            if (tableReady(e)) {
                execute("DELETE FROM " + quote(e.table) + " WHERE " + quote(e.id.name) + " = ?",
                        Collections.singletonList(id));
            }
        });
    }

    // ---- reads

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        return read(() -> {
            Entity e = requireId(entity(entityType));
            if (!tableReady(e)) {
                return null;
            }
            List<T> rows = load(entityType, e, "SELECT * FROM " + quote(e.table) + " WHERE "
                    + quote(e.id.name) + " = ? LIMIT 1", Collections.singletonList(id), 1);
            return rows.isEmpty() ? null : rows.get(0);
        });
    }

    public <T> T findFirst(Selector selector) throws DbException {
        return read(() -> {
            List<T> rows = select(selector, 1);
            return rows == null || rows.isEmpty() ? null : rows.get(0);
        });
    }

    /** All rows as an ArrayList, or null when the table does not exist yet. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return read(() -> {
            Entity e = entity(entityType);
            return tableReady(e) ? load(entityType, e, "SELECT * FROM " + quote(e.table),
                    Collections.emptyList(), -1) : null;
        });
    }

    /** The matching rows as an ArrayList, or null when the table does not exist yet. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return read(() -> select(selector, -1));
    }

    /** The first result row as column name to value, or null (no row, or no table yet). */
    public DbModel findDbModelFirst(Selector selector) throws DbException {
        return read(() -> {
            Entity e = entity(selector.getEntityType());
            if (!tableReady(e)) {
                return null;
            }
            Cursor cursor = query(selector.toSql(e.table), selector.getArgs());
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                }
                return model;
            } finally {
                cursor.close();
            }
        });
    }

    // ---- internals

    private interface Work {
        void run() throws Exception;
    }

    private interface Query<R> {
        R run() throws Exception;
    }

    private void write(Work work) throws DbException {
        boolean transaction = allowTransaction;
        try {
            if (transaction) {
                database.beginTransaction();
            }
            try {
                work.run();
                if (transaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (transaction) {
                    database.endTransaction();
                }
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <R> R read(Query<R> query) throws DbException {
        try {
            return query.run();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private synchronized void checkVersion(int version, DbUpgradeListener listener) {
        int old = database.getVersion();
        if (old == version) {
            return;
        }
        if (old != 0) {
            if (listener != null) {
                listener.onUpgrade(this, old, version);
            } else {
                dropAllTables();
            }
        }
        database.setVersion(version);
    }

    private void dropAllTables() {
        List<String> tables = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!name.startsWith("sqlite_") && !name.equals("android_metadata")) {
                    tables.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            exec("DROP TABLE IF EXISTS " + quote(table));
        }
        readyTypes.clear();
    }

    private <T> List<T> select(Selector selector, int max) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        Entity e = entity(type);
        return tableReady(e) ? load(type, e, selector.toSql(e.table), selector.getArgs(), max) : null;
    }

    private void insert(Object entity, boolean replace) throws Exception {
        Entity e = entity(entity.getClass());
        createTable(e);
        List<Col> cols = new ArrayList<Col>(e.columns);
        boolean generateId = e.autoId && isZero(e.id.field.get(entity));
        // As in xUtils 2, save leaves an autoincrement id out; saveOrUpdate keeps a set one.
        if (e.id != null && !generateId && (replace || !e.autoId)) {
            cols.add(0, e.id);
        }
        StringBuilder sql = new StringBuilder(replace ? "REPLACE INTO " : "INSERT INTO ").append(quote(e.table));
        if (cols.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < cols.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(cols.get(i).name));
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement statement = compile(sql.toString(), values(entity, cols));
        try {
            long rowId = statement.executeInsert();
            if (generateId) {
                Class<?> t = e.id.field.getType();
                e.id.field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } finally {
            statement.close();
        }
    }

    private void updateRows(Object entity, Entity e, String condition, List<Object> conditionArgs,
            String[] names) throws Exception {
        List<Col> cols = names == null || names.length == 0 ? e.columns : e.pick(names);
        if (cols.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(e.table)).append(" SET ");
        for (int i = 0; i < cols.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(cols.get(i).name)).append(" = ?");
        }
        if (condition.length() > 0) {
            sql.append(" WHERE ").append(condition);
        }
        List<Object> args = values(entity, cols);
        args.addAll(conditionArgs);
        execute(sql.toString(), args);
    }

    private static List<Object> values(Object entity, List<Col> cols) throws IllegalAccessException {
        List<Object> values = new ArrayList<Object>();
        for (Col col : cols) {
            values.add(col.field.get(entity));
        }
        return values;
    }

    private <T> ArrayList<T> load(Class<T> type, Entity e, String sql, List<Object> args, int max)
            throws Exception {
        ArrayList<T> rows = new ArrayList<T>();
        Cursor cursor = query(sql, args);
        try {
            while ((max < 0 || rows.size() < max) && cursor.moveToNext()) {
                T row = type.cast(e.newInstance());
                for (Col col : e.all) {
                    int index = cursor.getColumnIndex(col.name);
                    if (index >= 0) {
                        col.read(row, cursor, index);
                    }
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Makes sure the table exists with all the entity's columns. */
    private synchronized void createTable(Entity e) {
        if (readyTypes.contains(e.type)) {
            return;
        }
        // This stub's CREATE TABLE carries only column types and the primary key, whereas xUtils 2
        // also emits UNIQUE, NOT NULL and CHECK constraints from its @Unique, @NotNull and @Check
        // annotations.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(e.table)).append(" (");
        for (int i = 0; i < e.all.size(); i++) {
            Col col = e.all.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(col.name)).append(' ').append(col.sqlType);
            if (col == e.id) {
                sql.append(e.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        exec(sql.append(')').toString());
        Set<String> existing = new HashSet<String>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + quote(e.table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        // Unlike xUtils 2, whose create-if-not-exist step leaves an existing table as it is, this
        // stub adds any missing entity columns with ALTER TABLE.
        for (Col col : e.all) {
            if (!existing.contains(col.name.toLowerCase(Locale.US))) {
                exec("ALTER TABLE " + quote(e.table) + " ADD COLUMN " + quote(col.name) + " " + col.sqlType);
            }
        }
        readyTypes.add(e.type);
    }

    /** True when the table exists (then it also has all columns); false when it does not yet. */
    private boolean tableReady(Entity e) {
        if (readyTypes.contains(e.type)) {
            return true;
        }
        Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                new String[] {e.table});
        try {
            if (!cursor.moveToFirst() || cursor.getInt(0) == 0) {
                return false;
            }
        } finally {
            cursor.close();
        }
        createTable(e);
        return true;
    }

    private void exec(String sql) {
        log(sql);
        database.execSQL(sql);
    }

    private void execute(String sql, List<Object> args) {
        SQLiteStatement statement = compile(sql, args);
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private SQLiteStatement compile(String sql, List<Object> args) {
        log(sql);
        SQLiteStatement statement = database.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            Object value = toDb(args.get(i));
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
        return statement;
    }

    /** Runs a query; arguments are bound as text, which column affinity converts back. */
    private Cursor query(String sql, List<Object> args) {
        log(sql);
        String[] bound = new String[args.size()];
        for (int i = 0; i < bound.length; i++) {
            Object value = toDb(args.get(i));
            if (value == null) {
                throw new IllegalArgumentException("null query argument " + (i + 1) + " in " + sql);
            }
            bound[i] = value.toString();
        }
        return database.rawQuery(sql, bound);
    }

    private static Object toDb(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return value;
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static boolean isZero(Object id) {
        return id == null || ((Number) id).longValue() == 0;
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static Entity entity(Class<?> type) throws DbException {
        Entity e = ENTITIES.get(type);
        if (e == null) {
            e = new Entity(type);
            ENTITIES.put(type, e);
        }
        return e;
    }

    private static Entity requireId(Entity e) throws DbException {
        if (e.id == null) {
            throw new DbException("no id field in " + e.type.getName());
        }
        return e;
    }

    /** Table mapping of one entity class. */
    private static final class Entity {
        final Class<?> type;
        final String table;
        final Col id;
        final boolean autoId;
        final List<Col> columns = new ArrayList<Col>();
        final List<Col> all = new ArrayList<Col>();

        Entity(Class<?> type) throws DbException {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            table = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Col annotatedId = null;
            Col namedId = null;
            Set<String> seen = new HashSet<String>();
            for (Class<?> k = type; k != null && !ViewUtils.isFramework(k); k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    String sqlType = sqlType(field.getType());
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || sqlType == null) {
                        continue;
                    }
                    Id idAnnotation = field.getAnnotation(Id.class);
                    Column columnAnnotation = field.getAnnotation(Column.class);
                    String name = idAnnotation != null && idAnnotation.column().length() > 0 ? idAnnotation.column()
                            : columnAnnotation != null && columnAnnotation.column().length() > 0
                            ? columnAnnotation.column() : field.getName();
                    if (!seen.add(name.toLowerCase(Locale.US))) {
                        continue;
                    }
                    field.setAccessible(true);
                    Col col = new Col(field, name, sqlType);
                    if (idAnnotation != null && annotatedId == null) {
                        annotatedId = col;
                    } else if (namedId == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        namedId = col;
                    }
                    columns.add(col);
                }
            }
            id = annotatedId != null ? annotatedId : namedId;
            Class<?> idType = id == null ? null : id.field.getType();
            autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
            if (id != null) {
                columns.remove(id);
                all.add(id);
            }
            all.addAll(columns);
            if (all.isEmpty()) {
                throw new DbException("no columns in " + type.getName());
            }
        }

        Object newInstance() throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }

        /** The columns named (by column name, else field name) in an update call. */
        List<Col> pick(String[] names) throws DbException {
            List<Col> picked = new ArrayList<Col>();
            for (String name : names) {
                Col found = null;
                for (Col col : all) {
                    if (col.name.equalsIgnoreCase(name)) {
                        found = col;
                        break;
                    }
                }
                for (int i = 0; found == null && i < all.size(); i++) {
                    if (all.get(i).field.getName().equals(name)) {
                        found = all.get(i);
                    }
                }
                if (found == null) {
                    throw new DbException("no column " + name + " in " + table + " " + Arrays.toString(names));
                }
                picked.add(found);
            }
            return picked;
        }

        private static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || java.util.Date.class.isAssignableFrom(t)) {
                return "INTEGER";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            return t == byte[].class ? "BLOB" : null;
        }
    }

    /** One column: its field, name and declared SQL type. */
    private static final class Col {
        final Field field;
        final String name;
        final String sqlType;

        Col(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }

        /** Sets the field from the cursor; NULL leaves a primitive field unchanged. */
        void read(Object target, Cursor cursor, int index) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(target, null);
                }
                return;
            }
            Object value;
            if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == char.class || t == Character.class) {
                String text = cursor.getString(index);
                value = text.isEmpty() ? (Object) null : (Object) text.charAt(0);
            } else if (t == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else if (java.util.Date.class.isAssignableFrom(t)) {
                value = new java.util.Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                value = cursor.getString(index);
            }
            if (value != null || !t.isPrimitive()) {
                field.set(target, value);
            }
        }
    }
}
