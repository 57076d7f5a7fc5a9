// Stand-in for the Kingdee Cosmic platform: the columns of a data set.
package kd.bos.algo;

public class RowMeta {
    final String[] names;
    final DataType[] types;

    RowMeta(String[] names, DataType[] types) {
        this.names = names;
        this.types = types;
    }

    public String[] getFieldNames() { return names; }
}
