// Stand-in for the Cosmic platform: a checking plug-in; null = pass, a text = fail, an exception = error.
package kd.bos.ext.fi.fcm;

public interface ICheckingPlugin {
    String check(CheckingContext ctx);
}
