// Stand-in for the Cosmic platform: the database (H2).
package kd.bos.db;

import java.sql.*;
import java.util.*;
import java.util.Date;
import kd.bos.db.tx.TX;
import kd.bos.orm.ORM;

public class DB {
    public static final String URL = "jdbc:h2:mem:fcm;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE,YEAR,MONTH,KEY";
    private static long lastId = 900000000000L;

    private interface Work<T> { T run(Connection c) throws SQLException; }

    /**
     * Ids count up in memory from a fixed start, unlike the platform, which draws them from its id
     * generator.
     */
    public static long genLongId() { return ++lastId; }
    public static void ensureTable(String entityNumber) { ORM.ensureTable(entityNumber); }
    public static Connection getConnection() throws SQLException { return DriverManager.getConnection(URL); }

    /**
     * The route is ignored and true is always returned; the platform uses the route to choose the
     * database.
     */
    public static boolean execute(DBRoute route, SqlBuilder sb) {
        update(sb.sql.toString(), sb.params.toArray());
        return true;
    }

    public static List<Object[]> select(String sql) {
        return run(false, c -> {
            List<Object[]> rows = new ArrayList<>();
            try (PreparedStatement ps = prepare(c, sql, null); ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        Object v = rs.getObject(i + 1);
                        row[i] = " ".equals(v) ? "" : v instanceof Timestamp t ? new Date(t.getTime()) : v;
                    }
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    public static void update(String sql, Object... params) { exec(false, sql, List.<Object[]>of(params)); }
    public static void direct(String sql, List<Object[]> rows) { exec(true, sql, rows); }

    private static void exec(boolean direct, String sql, List<Object[]> rows) {
        run(direct, c -> {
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
            ps.setObject(i + 1, params[i] instanceof Date d && !(d instanceof Timestamp) ? new Timestamp(d.getTime()) : params[i]);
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
