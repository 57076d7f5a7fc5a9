// Stand-in for the Cosmic platform: an open transaction.
package kd.bos.db.tx;

import java.sql.*;
import kd.bos.db.DB;

public class TXHandle implements AutoCloseable {
    private final Connection prev = TX.CONN.get(), conn;
    private boolean rollback;

    TXHandle() {
        try {
            conn = DB.getConnection();
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        TX.CONN.set(conn);
    }

    public void markRollback() { rollback = true; }

    public void close() {
        try (Connection c = conn) {
            if (rollback) c.rollback();
            else c.commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            TX.CONN.set(prev);
        }
    }
}
