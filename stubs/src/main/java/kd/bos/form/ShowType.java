// Stand-in for the Cosmic platform: how a form opens.
package kd.bos.form;

public enum ShowType { Floating, Modal }
