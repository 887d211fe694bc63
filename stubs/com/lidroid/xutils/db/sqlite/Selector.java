// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the original library.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A SELECT on one entity's table: optional columns, WHERE, ORDER BY, LIMIT and OFFSET. */
public final class Selector {
    private final Class<?> entityType;
    private String[] columns;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = -1;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Result expressions, e.g. "MAX(topid) as topid"; "*" when never called. */
    public Selector select(String... columns) {
        this.columns = columns;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where = (where == null ? WhereBuilder.b() : where).and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where = (where == null ? WhereBuilder.b() : where).or(column, op, value);
        return this;
    }

    /** Appends an ORDER BY term; the text is used as is, so "topid desc,orderid" works. */
    public Selector orderBy(String column) {
        orderBy.add(column);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.add(desc ? column + " DESC" : column);
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The statement for the given table name, with ? placeholders for {@link #getArgs()}. */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                sql.append(i == 0 ? "" : ", ").append(columns[i]);
            }
        }
        sql.append(" FROM \"").append(table.replace("\"", "\"\"")).append('"');
        if (where != null && where.getSql().length() > 0) {
            sql.append(" WHERE ").append(where.getSql());
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public List<Object> getArgs() {
        return where == null ? Collections.emptyList() : where.getArgs();
    }
}
