// Stand-in for the Cosmic platform: a lazy query over H2.
package kd.bos.algo;

import java.util.*;
import kd.bos.db.DB;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final String sql;
    private final List<String> cols;

    public DataSet(String sql, List<String> cols) { this.sql = sql; this.cols = cols; }

    private boolean has(String col) { return cols.stream().anyMatch(col::equalsIgnoreCase); }
    public DataSet filter(String expr) { return new DataSet("SELECT * FROM (" + sql + ") q WHERE (" + expr + ")", cols); }
    public JoinDataSet leftJoin(DataSet right) { return new JoinDataSet(right); }
    public DataSet orderBy(String[] fields) { return new DataSet(sql + " ORDER BY " + String.join(", ", fields), cols); }
    /**
     * Returns the same object, unlike the platform, whose data sets are read once and need a copy
     * to be read again; here each iteration reruns the SQL.
     */
    public DataSet copy() { return this; }
    /**
     * Does nothing, unlike the platform, where close frees the data set; tables made by
     * DataSetBuilder stay in the database.
     */
    public void close() { }

    public DataSet union(DataSet other) {
        return new DataSet("SELECT * FROM (" + sql + ") u1 UNION ALL SELECT * FROM (" + other.sql + ") u2", cols);
    }

    public DataSet limit(int start, int count) {
        return new DataSet(sql + " OFFSET " + start + " ROWS" + (count >= 0 ? " FETCH NEXT " + count + " ROWS ONLY" : ""), cols);
    }

    public DataSet addField(String expr, String alias) {
        List<String> c = new ArrayList<>(cols);
        c.add(alias);
        return new DataSet("SELECT q.*, " + expr + " AS \"" + alias + "\" FROM (" + sql + ") q", c);
    }

    public Iterator<Row> iterator() {
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < cols.size(); i++) index.put(cols.get(i).toLowerCase(), i);
        return DB.select(sql).stream().map(r -> new Row(index, r)).iterator();
    }

    public class JoinDataSet {
        private final DataSet right;
        private final List<String> on = new ArrayList<>();
        private String[] fields;

        JoinDataSet(DataSet right) { this.right = right; }

        public JoinDataSet on(String leftField, String rightField) {
            on.add("l.\"" + leftField + "\" = r.\"" + rightField + "\"");
            return this;
        }

        public JoinDataSet select(String[] fields) {
            this.fields = fields;
            return this;
        }

        public DataSet finish() {
            List<String> c = new ArrayList<>();
            for (String f : fields) {
                if (!has(f) && !right.has(f)) throw new IllegalArgumentException("No column " + f + " to join");
                c.add((has(f) ? "l" : "r") + ".\"" + f + "\" AS \"" + f + "\"");
            }
            return new DataSet("SELECT " + String.join(", ", c) + " FROM (" + sql + ") l LEFT JOIN (" + right.sql
                    + ") r ON " + String.join(" AND ", on), Arrays.asList(fields));
        }
    }
}
