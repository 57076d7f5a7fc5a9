// Stand-in for the Cosmic platform: the outcome of one check item run.
package kd.bos.ext.fi.fcm;

public enum ExecuteStatus {
    PASS, FAIL, ERROR
}
