// Stand-in for the Cosmic platform: creates data sets.
package kd.bos.algo;

import java.util.Iterator;

public class Algo {
    public static Algo create(String key) { return new Algo(); }
    public DataSetBuilder createDataSetBuilder(RowMeta meta) { return new DataSetBuilder(meta); }

    public DataSet createDataSet(Iterator<Object[]> rows, RowMeta meta) {
        DataSetBuilder b = createDataSetBuilder(meta);
        rows.forEachRemaining(b::append);
        return b.build();
    }
}
