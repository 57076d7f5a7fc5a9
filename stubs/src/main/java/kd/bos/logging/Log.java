// Stand-in for the Cosmic platform: a logger that prints to stderr.
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) { this.name = name; }

    // "{}" takes the next argument; the rest are appended.
    public void info(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(msg);
        for (Object arg : args) {
            int i = sb.indexOf("{}");
            if (i >= 0) sb.replace(i, i + 2, String.valueOf(arg));
            else sb.append(' ').append(arg);
        }
        System.err.println("INFO [" + name + "] " + sb);
    }

    public void error(String msg, Throwable t) {
        System.err.println("ERROR [" + name + "] " + msg);
        if (t != null) t.printStackTrace();
    }
}
