// Stand-in for fi.bd: debug tracing switch (off).
package kd.fi.bd.util;

public class DebugTrace {
    public static boolean enable() { return false; }
}
