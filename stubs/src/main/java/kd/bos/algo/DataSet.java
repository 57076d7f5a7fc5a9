// Stand-in for the Kingdee Cosmic platform: a lazy query over H2; operations wrap the SQL, iterating runs it.
package kd.bos.algo;

import java.util.*;

import kd.bos.db.DB;

public class DataSet implements Iterable<Row> {
    private final String sql;
    private final List<String> cols;
    private final String order;

    public DataSet(String sql, List<String> cols) { this(sql, cols, null); }

    private DataSet(String sql, List<String> cols, String order) {
        this.sql = sql;
        this.cols = cols;
        this.order = order;
    }

    String sql() { return order == null ? sql : sql + " ORDER BY " + order; }
    boolean has(String col) { return cols.stream().anyMatch(col::equalsIgnoreCase); }
    public DataSet filter(String expr) { return new DataSet("SELECT * FROM (" + sql + ") q WHERE (" + expr + ")", cols, order); }
    public JoinDataSet leftJoin(DataSet right) { return new JoinDataSet(this, right); }
    public DataSet orderBy(String[] fields) { return new DataSet(sql, cols, String.join(", ", fields)); }
    public DataSet copy() { return new DataSet(sql, cols, order); }
    public RowMeta getRowMeta() { return new RowMeta(cols.toArray(new String[0]), null); }
    public void close() { }

    public DataSet union(DataSet other) {
        return new DataSet("SELECT * FROM (" + sql() + ") u1 UNION ALL SELECT * FROM (" + other.sql() + ") u2", cols);
    }

    public DataSet limit(int start, int count) {
        return new DataSet(sql() + " OFFSET " + start + " ROWS" + (count >= 0 ? " FETCH NEXT " + count + " ROWS ONLY" : ""), cols);
    }

    public DataSet addField(String expr, String alias) {
        List<String> c = new ArrayList<>(cols);
        c.add(alias);
        return new DataSet("SELECT q.*, " + expr + " AS \"" + alias + "\" FROM (" + sql + ") q", c, order);
    }

    @Override
    public Iterator<Row> iterator() {
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < cols.size(); i++) {
            index.put(cols.get(i).toLowerCase(), i);
        }
        List<Row> rows = new ArrayList<>();
        DB.select(sql()).forEach(r -> rows.add(new Row(index, r)));
        return rows.iterator();
    }
}
