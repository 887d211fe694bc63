// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project; not the original library.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A WHERE condition built from (column, operator, value) terms joined by AND / OR, left to right.
 * Values never enter the SQL text: each becomes a ? placeholder, in order, in {@link #getArgs()}.
 * Operators: =, !=, <>, <, >, <=, >=, like, not like, in, not in. "in" takes an array
 * (int[], Object[], ...) or an Iterable. A null value with = / != gives IS NULL / IS NOT NULL.
 */
public final class WhereBuilder {
    private static final Set<String> OPERATORS = new HashSet<String>(Arrays.asList(
            "=", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE", "IN", "NOT IN"));

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    /** The condition with ? placeholders; empty when no term was added. */
    public String getSql() {
        return sql.toString();
    }

    /** The placeholder values, in order. */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    private WhereBuilder append(String conjunction, String column, String op, Object value) {
        String operator = op == null ? "" : op.trim().replaceAll("\\s+", " ").toUpperCase(Locale.US);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (sql.length() > 0) {
            sql.append(' ').append(conjunction).append(' ');
        }
        sql.append(column).append(' ');
        if (operator.endsWith("IN")) {
            List<Object> values = toList(value);
            sql.append(operator).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(')');
            args.addAll(values);
        } else if (value == null) {
            sql.append("=".equals(operator) ? "IS NULL" : "!=".equals(operator) || "<>".equals(operator)
                    ? "IS NOT NULL" : operator + " NULL");
        } else {
            sql.append(operator).append(" ?");
            args.add(value);
        }
        return this;
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<Object>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                list.add(item);
            }
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else if (value != null) {
            list.add(value);
        }
        return list;
    }
}
