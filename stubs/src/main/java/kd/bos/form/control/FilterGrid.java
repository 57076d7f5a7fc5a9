// Stand-in for the Cosmic platform: a condition grid.
package kd.bos.form.control;

import java.util.*;
import kd.bos.form.field.events.BeforeFilterF7SelectListener;

public class FilterGrid extends Control {
    public final List<BeforeFilterF7SelectListener> listeners = new ArrayList<>();

    public void addBeforeF7SelectListener(BeforeFilterF7SelectListener l) { listeners.add(l); }
}
