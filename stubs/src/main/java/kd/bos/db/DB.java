// Stand-in for the Kingdee Cosmic platform: the database (one in-memory H2), plain JDBC.
package kd.bos.db;

import java.sql.*;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.db.tx.TX;
import kd.bos.orm.ORM;

public class DB {
    public static final String URL = "jdbc:h2:mem:fcm;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE,YEAR,MONTH,KEY";
    private static final AtomicLong IDS = new AtomicLong(900000000000L);

    private interface Work<T> {
        T run(Connection c) throws SQLException;
    }

    public static long genLongId() { return IDS.incrementAndGet(); }
    public static void ensureTable(String entityNumber) { ORM.ensureTable(entityNumber); }
    public static boolean execute(DBRoute route, SqlBuilder sb) { return execute(route, sb.sql.toString(), sb.params.toArray()); }

    public static Connection getConnection() {
        try {
            return DriverManager.getConnection(URL);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean execute(DBRoute route, String sql, Object[] params) {
        update(sql, params);
        return true;
    }

    // Uses the thread's open transaction, if any.
    public static int update(String sql, Object... params) {
        return run(false, c -> {
            try (PreparedStatement ps = prepare(c, sql, params)) {
                return ps.executeUpdate();
            }
        });
    }

    // Rows as arrays; ' ' (the stored empty text) is read as "".
    public static List<Object[]> select(String sql, Object... params) {
        return run(false, c -> {
            List<Object[]> rows = new ArrayList<>();
            try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        Object v = rs.getObject(i + 1);
                        row[i] = " ".equals(v) ? "" : v instanceof Timestamp ? new Date(((Timestamp) v).getTime()) : v;
                    }
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    // Outside any transaction (DDL, data set tables): once, or once for each row of params.
    public static void direct(String sql, List<Object[]> rows) {
        run(true, c -> {
            for (Object[] row : rows == null ? Collections.<Object[]>singletonList(null) : rows) {
                try (PreparedStatement ps = prepare(c, sql, row)) {
                    ps.execute();
                }
            }
            return null;
        });
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            Object v = params[i];
            ps.setObject(i + 1, v instanceof Date && !(v instanceof Timestamp) ? new Timestamp(((Date) v).getTime()) : v);
        }
        return ps;
    }

    private static <T> T run(boolean direct, Work<T> w) {
        Connection tx = direct ? null : TX.current();
        try (Connection own = tx == null ? getConnection() : null) {
            return w.run(tx != null ? tx : own);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
