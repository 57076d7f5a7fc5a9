// Stand-in for the Cosmic platform: creates row metas.
package kd.bos.algo;

public class RowMetaFactory {
    public static RowMeta createRowMeta(String[] names, DataType[] types) { return new RowMeta(names, types); }
}
