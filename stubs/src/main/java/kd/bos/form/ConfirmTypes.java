// Stand-in for the Cosmic platform: confirm kinds.
package kd.bos.form;

public enum ConfirmTypes { Default }
