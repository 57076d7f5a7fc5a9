// Stand-in for the Kingdee Cosmic platform: a condition grid whose field F7s have listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.field.events.BeforeFilterF7SelectListener;

public class FilterGrid extends Control {
    public final List<BeforeFilterF7SelectListener> listeners = new ArrayList<>();

    public void addBeforeF7SelectListener(BeforeFilterF7SelectListener listener) { listeners.add(listener); }
}
