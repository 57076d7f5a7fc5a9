// Stand-in for the Cosmic platform: data set columns.
package kd.bos.algo;

public record RowMeta(String[] names, DataType[] types) {
}
