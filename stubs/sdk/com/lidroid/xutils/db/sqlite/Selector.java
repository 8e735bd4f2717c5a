/*
 * Stand-in for xUtils 2's Selector (com.lidroid.xutils, not served by any registry): a query on the
 * table of one class, with at most one condition whose value is bound as a parameter.
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Selector {
    private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final Class<?> entityType;
    private String where;
    private String[] args = new String[0];

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** The column must be a non-static field of the class and op one of OPS; the value is bound. */
    public Selector where(String column, String op, Object value) {
        if (!OPS.contains(op.toUpperCase(Locale.US))) {
            throw new IllegalArgumentException("operator not allowed: " + op);
        }
        try {
            Field field = entityType.getDeclaredField(column);
            if (Modifier.isStatic(field.getModifiers())) {
                throw new IllegalArgumentException("not a column: " + column);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("not a column: " + column);
        }
        where = "\"" + column + "\" " + op + " ?";
        args = new String[] {value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value)};
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause with a "?" for the value, or null for all rows. */
    public String getWhere() {
        return where;
    }

    public String[] getArgs() {
        return args;
    }
}
