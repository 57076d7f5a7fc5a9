// Stand-in for the Kingdee Cosmic platform: data set columns.
package kd.bos.algo;

public record RowMeta(String[] names, DataType[] types) {
}
