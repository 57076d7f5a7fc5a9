// Stand-in for the Cosmic platform: a basedata field edit.
package kd.bos.form.field;

import java.util.*;
import kd.bos.form.field.events.BeforeF7SelectListener;

public class BasedataEdit extends FieldEdit {
    public final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public void addBeforeF7SelectListener(BeforeF7SelectListener l) { listeners.add(l); }
}
