// Stand-in for the Cosmic platform: a query filter.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;
import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*");
    private final String property, cp;
    private Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public class QFilterNest {
        private final String op;
        private final QFilter filter;

        QFilterNest(String op, QFilter filter) { this.op = op; this.filter = filter; }

        public QFilter getFilter() { return filter; }
        public String getOp() { return op; }
        public boolean isAnd() { return "and".equalsIgnoreCase(op); }
        public void remove() { nests.remove(this); }
    }

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp == null ? "" : cp;
        this.value = value;
    }

    // an expression as written; callers pass no parameters
    public static QFilter of(String expr, Object... params) { return new QFilter(expr, "", null); }

    public QFilter and(QFilter f) { return nest("and", f); }
    public QFilter or(QFilter f) { return nest("or", f); }
    public QFilter or(String property, String cp, Object value) { return or(new QFilter(property, cp, value)); }
    public void clearNests() { nests.clear(); }
    public void addFirstNest(QFilter f, String op) { nests.add(0, new QFilterNest(op, f)); }
    public String getProperty() { return property; }
    public String getCP() { return cp; }
    public Object getValue() { return value; }
    public void __setValue(Object value) { this.value = value; }
    public QFilter[] toArray() { return new QFilter[]{this}; }
    public String toString() { return toSql(null); }

    private QFilter nest(String op, QFilter f) {
        nests.add(new QFilterNest(op, f));
        return this;
    }

    /**
     * The deep flag is ignored in this stub, so nests of nests are always included, while Cosmic's
     * getNests(false) returns only this filter's own nests.
     */
    public List<QFilterNest> getNests(boolean deep) {
        List<QFilterNest> list = new ArrayList<>();
        for (QFilterNest n : nests) {
            list.add(n);
            list.addAll(n.filter.getNests(true));
        }
        return list;
    }

    public String toSql(Function<String, String> col) {
        String s = base(col), last = null;
        for (QFilterNest n : nests) {
            s = last != null && !last.equalsIgnoreCase(n.op) ? "(" + s + ")" : s;
            String sub = n.filter.toSql(col);
            s += " " + n.op + " " + (n.filter.nests.isEmpty() && !n.filter.cp.isEmpty() ? sub : "(" + sub + ")");
            last = n.op;
        }
        return s;
    }

    private String base(Function<String, String> col) {
        if (cp.isEmpty()) {
            String e = col == null ? property : TOKEN.matcher(property).replaceAll(m -> {
                String c = m.group().startsWith("'") ? null : col.apply(m.group());
                return Matcher.quoteReplacement(c == null ? m.group() : c);
            });
            return nests.isEmpty() ? e : "(" + e + ")";
        }
        String c = col == null || property.matches("-?\\d+") ? property : col.apply(property);
        if (c == null) throw new IllegalArgumentException("Unknown property in filter: " + property);
        String op = cp.trim().toLowerCase();
        if (value == null && List.of("=", "!=", "<>").contains(op)) return c + (op.equals("=") ? " is null" : " is not null");
        String v = op.startsWith("is ") ? "" : " " + (op.endsWith("in") ? list(value) : literal(value));
        return c + " " + (op.equals("ftlike") ? "like" : op) + v;
    }

    private static String list(Object v) {
        Collection<?> c = v instanceof Collection<?> l ? l : v != null && v.getClass().isArray()
                ? IntStream.range(0, Array.getLength(v)).mapToObj(i -> Array.get(v, i)).toList() : Collections.singletonList(v);
        return c.isEmpty() ? "(NULL)" : c.stream().map(QFilter::literal).collect(Collectors.joining(",", "(", ")"));
    }

    private static String literal(Object v) {
        v = v instanceof DynamicObject o ? o.getPkValue() : v;
        if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v).toUpperCase();
        return v instanceof Date d ? "TIMESTAMP '" + new Timestamp(d.getTime()) + "'" : "'" + v.toString().replace("'", "''") + "'";
    }
}
