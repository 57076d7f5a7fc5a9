// Stand-in for the Kingdee Cosmic platform: confirm kinds.
package kd.bos.form;

public enum ConfirmTypes { Default }
