// Stand-in for the Kingdee Cosmic platform: a progress bar; the view's tick() drives its listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.ProgresssListener;

public class ProgressBar extends Control {
    public final List<ProgresssListener> listeners = new ArrayList<>();
    public boolean started;
    public int progress;
    public String text;

    public void addProgressListener(ProgresssListener listener) { listeners.add(listener); }
    public void start() { started = true; }
    public void stop() { started = false; }
}
