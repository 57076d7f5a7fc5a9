// Stand-in for the Kingdee Cosmic platform: collects rows, then stores them in a new table (the data set).
package kd.bos.algo;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;

public class DataSetBuilder {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final RowMeta meta;
    private final List<Object[]> rows = new ArrayList<>();

    DataSetBuilder(RowMeta meta) { this.meta = meta; }

    public DataSetBuilder append(Object[] row) {
        Object[] r = new Object[meta.names.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = DynamicObject.convert(row[i], meta.types[i].javaType);
        }
        rows.add(r);
        return this;
    }

    public DataSet build() {
        String table = "tmp_dataset_" + SEQ.incrementAndGet();
        List<String> cols = new ArrayList<>();
        for (int i = 0; i < meta.names.length; i++) {
            cols.add("\"" + meta.names[i] + "\" " + meta.types[i].sql);
        }
        DB.direct("CREATE TABLE " + table + " (" + String.join(", ", cols) + ")", null);
        if (!rows.isEmpty()) {
            DB.direct("INSERT INTO " + table + " VALUES (" + String.join(", ", Collections.nCopies(cols.size(), "?")) + ")", rows);
        }
        return new DataSet("SELECT * FROM " + table, Arrays.asList(meta.names));
    }
}
