// Stand-in for the Cosmic platform: transactions.
package kd.bos.db.tx;

import java.sql.Connection;

public class TX {
    static final ThreadLocal<Connection> CONN = new ThreadLocal<>();

    public static TXHandle requiresNew() { return new TXHandle(); }
    public static Connection current() { return CONN.get(); }
}
