// Stand-in for the Kingdee Cosmic platform: a query condition over entity properties, with and/or nests.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*");
    private final String property;
    private final String cp;
    private Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public static class QFilterNest {
        private final QFilter owner;
        private final String op;
        private final QFilter filter;

        QFilterNest(QFilter owner, String op, QFilter filter) {
            this.owner = owner;
            this.op = op;
            this.filter = filter;
        }

        public QFilter getFilter() { return filter; }
        public String getOp() { return op; }
        public boolean isAnd() { return "and".equalsIgnoreCase(op); }
        public void remove() { owner.nests.remove(this); }
    }

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp == null ? "" : cp;
        this.value = value;
    }

    // An expression filter (cp ""): '?' replaced by the params as literals.
    public static QFilter of(String expr, Object... params) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        int k = 0;
        for (char ch : expr.toCharArray()) {
            quoted ^= ch == '\'';
            sb.append(ch == '?' && !quoted ? literal(params[k++]) : String.valueOf(ch));
        }
        return new QFilter(sb.toString(), "", null);
    }

    public QFilter and(QFilter f) { return nest("and", f); }
    public QFilter or(QFilter f) { return nest("or", f); }
    public QFilter and(String property, String cp, Object value) { return and(new QFilter(property, cp, value)); }
    public QFilter or(String property, String cp, Object value) { return or(new QFilter(property, cp, value)); }
    public void clearNests() { nests.clear(); }
    public void addFirstNest(QFilter f, String op) { nests.add(0, new QFilterNest(this, op, f)); }
    public String getProperty() { return property; }
    public String getCP() { return cp; }
    public Object getValue() { return value; }
    public void __setValue(Object value) { this.value = value; }
    public QFilter[] toArray() { return new QFilter[]{this}; }

    private QFilter nest(String op, QFilter f) {
        nests.add(new QFilterNest(this, op, f));
        return this;
    }

    public List<QFilterNest> getNests(boolean deep) {
        List<QFilterNest> list = new ArrayList<>();
        for (QFilterNest n : nests) {
            list.add(n);
            list.addAll(deep ? n.filter.getNests(true) : List.of());
        }
        return list;
    }

    // Plain form with property names, e.g. org in (1,2) and (closestate = '1' or state = '0').
    @Override
    public String toString() { return render(null); }

    // SQL form: each property (path) mapped to a column by columnOf (null = not a property).
    public String toSql(Function<String, String> columnOf) { return render(columnOf); }

    private String render(Function<String, String> col) {
        String s = base(col);
        String last = null;
        for (QFilterNest n : nests) {
            s = last != null && !last.equalsIgnoreCase(n.op) ? "(" + s + ")" : s;
            String sub = n.filter.render(col);
            s += " " + n.op + " " + (n.filter.nests.isEmpty() && !n.filter.cp.isEmpty() ? sub : "(" + sub + ")");
            last = n.op;
        }
        return s;
    }

    private String base(Function<String, String> col) {
        if (cp.isEmpty()) {
            String e = col == null ? property : mapTokens(property, col);
            return nests.isEmpty() ? e : "(" + e + ")";
        }
        String c = col == null || property.matches("-?\\d+") ? property : col.apply(property);
        if (c == null) {
            throw new IllegalArgumentException("Unknown property in filter: " + property);
        }
        String op = cp.trim().toLowerCase();
        if (op.startsWith("is ")) {
            return c + " " + op;
        } else if (op.endsWith("in")) {
            return c + " " + op + " " + list(value);
        } else if (value == null && (op.equals("=") || op.equals("!=") || op.equals("<>"))) {
            return c + (op.equals("=") ? " is null" : " is not null");
        }
        return c + " " + (op.equals("ftlike") ? "like" : op) + " " + literal(value);
    }

    private static String mapTokens(String expr, Function<String, String> col) {
        Matcher m = TOKEN.matcher(expr);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String c = m.group().startsWith("'") ? null : col.apply(m.group());
            m.appendReplacement(sb, Matcher.quoteReplacement(c == null ? m.group() : c));
        }
        return m.appendTail(sb).toString();
    }

    private static String list(Object v) {
        List<String> lits = new ArrayList<>();
        if (v instanceof Collection) {
            ((Collection<?>) v).forEach(x -> lits.add(literal(x)));
        } else if (v != null && v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) {
                lits.add(literal(Array.get(v, i)));
            }
        } else {
            lits.add(literal(v));
        }
        return "(" + (lits.isEmpty() ? "NULL" : String.join(",", lits)) + ")";
    }

    private static String literal(Object v) {
        v = v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
        if (v == null || v instanceof Number) {
            return String.valueOf(v).toUpperCase();
        } else if (v instanceof Boolean) {
            return v.toString().toUpperCase();
        } else if (v instanceof Date) {
            return "TIMESTAMP '" + new Timestamp(((Date) v).getTime()) + "'";
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }
}
