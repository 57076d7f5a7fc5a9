// Stand-in for the Cosmic platform: a basedata field edit.
package kd.bos.form.field;

import java.util.*;
import kd.bos.form.field.events.BeforeF7SelectEvent;

public class BasedataEdit extends FieldEdit {
    public interface F7Listener { void beforeF7Select(BeforeF7SelectEvent e); }

    public final List<F7Listener> listeners = new ArrayList<>();

    public void addBeforeF7SelectListener(F7Listener l) { listeners.add(l); }
}
