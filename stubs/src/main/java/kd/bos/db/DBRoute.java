// Stand-in for the Cosmic platform: a database route.
package kd.bos.db;

public class DBRoute {
    /**
     * The name is ignored in this stub; the platform routes by name.
     */
    public static DBRoute of(String name) { return new DBRoute(); }
}
