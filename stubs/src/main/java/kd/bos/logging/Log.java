// Stand-in for the Kingdee Cosmic platform: a logger that prints to stderr.
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    private void print(String level, String msg, Throwable t) {
        System.err.println(level + " [" + name + "] " + msg);
        if (t != null) {
            t.printStackTrace();
        }
    }

    public void info(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(msg);
        for (Object arg : args) {
            int i = sb.indexOf("{}");
            if (i >= 0) {
                sb.replace(i, i + 2, String.valueOf(arg));
            } else {
                sb.append(' ').append(arg);
            }
        }
        print("INFO", sb.toString(), null);
    }

    public void info(String msg, Throwable t) { print("INFO", msg, t); }

    public void warn(String msg) { print("WARN", msg, null); }

    public void warn(String msg, Throwable t) { print("WARN", msg, t); }

    public void error(String msg) { print("ERROR", msg, null); }

    public void error(String msg, Throwable t) { print("ERROR", msg, t); }

    public void debug(String msg) { print("DEBUG", msg, null); }

    public void debug(String msg, Throwable t) { print("DEBUG", msg, t); }
}
