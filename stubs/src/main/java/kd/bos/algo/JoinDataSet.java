// Stand-in for the Kingdee Cosmic platform: a left join of two data sets being built (on ... select ... finish).
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoinDataSet {
    private final DataSet left;
    private final DataSet right;
    private final List<String> on = new ArrayList<>();
    private String[] fields;

    JoinDataSet(DataSet left, DataSet right) {
        this.left = left;
        this.right = right;
    }

    public JoinDataSet select(String[] fields) {
        this.fields = fields;
        return this;
    }

    public JoinDataSet on(String leftField, String rightField) {
        on.add("l.\"" + leftField + "\" = r.\"" + rightField + "\"");
        return this;
    }

    // Each selected field comes from the left side when it has that column, else from the right side.
    public DataSet finish() {
        List<String> cols = new ArrayList<>();
        for (String f : fields) {
            if (!left.has(f) && !right.has(f)) {
                throw new IllegalArgumentException("No column " + f + " on either side of the join");
            }
            cols.add((left.has(f) ? "l" : "r") + ".\"" + f + "\" AS \"" + f + "\"");
        }
        return new DataSet("SELECT " + String.join(", ", cols) + " FROM (" + left.sql() + ") l LEFT JOIN (" + right.sql()
                + ") r ON " + (on.isEmpty() ? "1 = 1" : String.join(" AND ", on)), Arrays.asList(fields));
    }
}
