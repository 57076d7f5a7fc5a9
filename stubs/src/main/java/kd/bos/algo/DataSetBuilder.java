// Stand-in for the Cosmic platform: builds a data set.
package kd.bos.algo;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;

public class DataSetBuilder {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final RowMeta meta;
    private final List<Object[]> rows = new ArrayList<>();

    DataSetBuilder(RowMeta meta) { this.meta = meta; }

    public DataSetBuilder append(Object[] row) {
        rows.add(IntStream.range(0, meta.names().length).mapToObj(i -> DynamicObject.convert(row[i], meta.types()[i].javaType)).toArray());
        return this;
    }

    public DataSet build() {
        String table = "tmp_dataset_" + SEQ.incrementAndGet();
        DB.direct("CREATE TABLE " + table + IntStream.range(0, meta.names().length)
                .mapToObj(i -> "\"" + meta.names()[i] + "\" " + meta.types()[i].sql).collect(Collectors.joining(", ", " (", ")")), null);
        if (!rows.isEmpty()) {
            DB.direct("INSERT INTO " + table + " VALUES (" + String.join(", ", Collections.nCopies(meta.names().length, "?")) + ")", rows);
        }
        return new DataSet("SELECT * FROM " + table, List.of(meta.names()));
    }
}
