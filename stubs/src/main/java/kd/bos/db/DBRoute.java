// Stand-in for the Kingdee Cosmic platform: a database route (all routes reach the one H2 database).
package kd.bos.db;

public class DBRoute {
    public static DBRoute of(String name) { return new DBRoute(); }
}
