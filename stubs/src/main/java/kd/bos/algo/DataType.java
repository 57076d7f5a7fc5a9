// Stand-in for the Cosmic platform: column types.
package kd.bos.algo;

public enum DataType {
    LongType("BIGINT", Long.class), StringType("VARCHAR(1000000)", String.class);

    final String sql;
    final Class<?> javaType;

    DataType(String sql, Class<?> javaType) { this.sql = sql; this.javaType = javaType; }
}
