// Stand-in for the Kingdee Cosmic platform: listener of a filter field's F7.
package kd.bos.form.field.events;

public interface BeforeFilterF7SelectListener {
    void beforeF7Select(BeforeFilterF7SelectEvent e);
}
