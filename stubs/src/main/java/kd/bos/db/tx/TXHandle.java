// Stand-in for the Kingdee Cosmic platform: an open transaction; commits on close unless marked for rollback.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public class TXHandle implements AutoCloseable {
    private final Connection prev = TX.CONN.get();
    private final Connection conn = DB.getConnection();
    private boolean rollback;

    TXHandle() {
        try {
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        TX.CONN.set(conn);
    }

    public void markRollback() { rollback = true; }

    @Override
    public void close() {
        try (Connection c = conn) {
            if (rollback) {
                c.rollback();
            } else {
                c.commit();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        } finally {
            TX.CONN.set(prev);
        }
    }
}
