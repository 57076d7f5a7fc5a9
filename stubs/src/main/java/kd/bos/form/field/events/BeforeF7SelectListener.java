// Stand-in for the Cosmic platform: F7 listener of a basedata field.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener { void beforeF7Select(BeforeF7SelectEvent e); }
