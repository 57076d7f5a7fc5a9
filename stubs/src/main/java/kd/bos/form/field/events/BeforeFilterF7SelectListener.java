// Stand-in for the Cosmic platform: filter F7 listener.
package kd.bos.form.field.events;

public interface BeforeFilterF7SelectListener { void beforeF7Select(BeforeFilterF7SelectEvent e); }
