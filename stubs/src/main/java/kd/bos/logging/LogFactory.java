// Stand-in for the Cosmic platform: hands out stderr loggers.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> cls) { return new Log(cls.getSimpleName()); }
}
